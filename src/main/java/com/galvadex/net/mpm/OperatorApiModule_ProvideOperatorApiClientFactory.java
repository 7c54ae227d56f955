/*
 * Dagger factory that supplies OperatorApi by calling provideOperatorApiClient on the held module.
 * get keeps no instance, so each call builds a fresh OkHttp and Retrofit client, and a null from
 * the module fails checkNotNullFromProvides.
 */
package com.galvadex.net.mpm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;


public final class OperatorApiModule_ProvideOperatorApiClientFactory implements Factory<OperatorApi> {
  private final OperatorApiModule module;

  public OperatorApiModule_ProvideOperatorApiClientFactory(OperatorApiModule module) {
    this.module = module;
  }

  @Override
  public OperatorApi get() {
    return provideOperatorApiClient(module);
  }

  public static OperatorApiModule_ProvideOperatorApiClientFactory create(OperatorApiModule module) {
    return new OperatorApiModule_ProvideOperatorApiClientFactory(module);
  }

  public static OperatorApi provideOperatorApiClient(OperatorApiModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideOperatorApiClient());
  }
}
