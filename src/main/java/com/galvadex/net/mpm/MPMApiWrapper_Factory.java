/*
 * Dagger factory for MPMApiWrapper: get pulls an MPMApi from the provider and passes it to the
 * wrapper's constructor, so whether clients are shared depends on how that provider is scoped.
 */
package com.galvadex.net.mpm;

import dagger.internal.Factory;

import javax.inject.Provider;


public final class MPMApiWrapper_Factory implements Factory<MPMApiWrapper> {
  private final Provider<MPMApi> mpmApiProvider;

  public MPMApiWrapper_Factory(Provider<MPMApi> mpmApiProvider) {
    this.mpmApiProvider = mpmApiProvider;
  }

  @Override
  public MPMApiWrapper get() {
    return newInstance(mpmApiProvider.get());
  }

  public static MPMApiWrapper_Factory create(Provider<MPMApi> mpmApiProvider) {
    return new MPMApiWrapper_Factory(mpmApiProvider);
  }

  public static MPMApiWrapper newInstance(MPMApi mpmApi) {
    return new MPMApiWrapper(mpmApi);
  }
}
