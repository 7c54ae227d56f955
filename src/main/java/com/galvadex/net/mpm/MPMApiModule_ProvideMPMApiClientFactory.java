/*
 * Dagger factory that supplies MPMApi by calling provideMPMApiClient on the held module. get keeps
 * no instance, so each call builds a new Retrofit client, and a null result fails the not-null
 * check.
 */
package com.galvadex.net.mpm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;


public final class MPMApiModule_ProvideMPMApiClientFactory implements Factory<MPMApi> {
  private final MPMApiModule module;

  public MPMApiModule_ProvideMPMApiClientFactory(MPMApiModule module) {
    this.module = module;
  }

  @Override
  public MPMApi get() {
    return provideMPMApiClient(module);
  }

  public static MPMApiModule_ProvideMPMApiClientFactory create(MPMApiModule module) {
    return new MPMApiModule_ProvideMPMApiClientFactory(module);
  }

  public static MPMApi provideMPMApiClient(MPMApiModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMPMApiClient());
  }
}
