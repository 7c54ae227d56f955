/*
 * Builds a new PreferencesHolder from the provider's Context on each get call. Nothing is cached
 * here, so the holder is a single instance only if whatever wraps this factory scopes it.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesFactory implements Factory<PreferencesHolder> {
    private final Provider<Context> contextProvider;

    public PreferencesFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public PreferencesHolder get() {
        return new PreferencesHolder(contextProvider.get());
    }

    public static PreferencesFactory create(Provider<Context> contextProvider) {
        return new PreferencesFactory(contextProvider);
    }
}
