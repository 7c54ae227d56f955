/*
 * A Dagger factory for Utils. Each get call asks all three providers again and builds a fresh
 * Utils, so whether the same Context, PreferencesHolder or AppConfig is shared depends on how
 * those providers are scoped. create simply wraps the constructor.
 */
package app.utils;

import android.content.Context;

import com.galvadex.misc.Utils;
import com.galvadex.mpmdagger.app.config.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.di.PreferencesHolder;

public final class UtilsFactory implements Factory<Utils> {
    private final Provider<Context> contextProvider;
    private final Provider<PreferencesHolder> preferencesProvider;
    private final Provider<AppConfig> configProvider;

    public UtilsFactory(Provider<Context> contextProvider, Provider<PreferencesHolder> preferencesProvider, Provider<AppConfig> configProvider) {
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
        this.configProvider = configProvider;
    }

    @Override
    public Utils get() {
        // The arguments must follow the Utils constructor's order: context, then preferences, then
        // config.
        return new Utils(contextProvider.get(), preferencesProvider.get(), configProvider.get());
    }

    public static UtilsFactory create(Provider<Context> contextProvider, Provider<PreferencesHolder> preferencesProvider, Provider<AppConfig> configProvider) {
        return new UtilsFactory(contextProvider, preferencesProvider, configProvider);
    }
}
