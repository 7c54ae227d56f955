/*
 * Dagger factory for OperatorApiWrapper: get asks the OperatorApi provider for a client on every
 * call and hands it to the wrapper's constructor. create builds the factory from a provider, and
 * newInstance builds a wrapper from an existing client.
 */
package com.galvadex.net.mpm;

import dagger.internal.Factory;

import javax.inject.Provider;


public final class OperatorApiWrapper_Factory implements Factory<OperatorApiWrapper> {
  private final Provider<OperatorApi> operatorApiProvider;

  public OperatorApiWrapper_Factory(Provider<OperatorApi> operatorApiProvider) {
    this.operatorApiProvider = operatorApiProvider;
  }

  @Override
  public OperatorApiWrapper get() {
    return newInstance(operatorApiProvider.get());
  }

  public static OperatorApiWrapper_Factory create(Provider<OperatorApi> operatorApiProvider) {
    return new OperatorApiWrapper_Factory(operatorApiProvider);
  }

  public static OperatorApiWrapper newInstance(OperatorApi operatorApi) {
    return new OperatorApiWrapper(operatorApi);
  }
}
