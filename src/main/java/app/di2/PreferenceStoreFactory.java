/*
 * Factory that builds a new PreferenceStore from the context provider's current value on each get;
 * the graph wraps it in DoubleCheck.provider.
 */
package app.di2;

import dagger.internal.Factory;

import android.content.Context;


import javax.inject.Provider;

public final class PreferenceStoreFactory implements Factory<PreferenceStore> {
  private final Provider<Context> contextProvider;

  public PreferenceStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferenceStore get() {
    return providePreferenceStore(contextProvider.get());
  }

  public static PreferenceStoreFactory create(Provider<Context> contextProvider) {
    return new PreferenceStoreFactory(contextProvider);
  }

  public static PreferenceStore providePreferenceStore(Context context) {
    return new PreferenceStore(context);
  }
}
