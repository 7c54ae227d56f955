/*
 * Dependency-injection factory that builds a new AppConfig on every get() from AppConfigFactory
 * and the context supplied by contextProvider. create is a static shortcut for the constructor.
 */
package config;

import android.content.Context;

import com.galvadex.mpmdagger.app.config.AppConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppConfigProvider implements Factory<AppConfig> {
    private final AppConfigFactory module;
    private final Provider<Context> contextProvider;

    public AppConfigProvider(AppConfigFactory module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public AppConfig get() {
        // Nothing is cached here; each call asks the provider for the context again.
        return module.provideAppConfig(contextProvider.get());
    }

    public static AppConfigProvider create(AppConfigFactory module, Provider<Context> contextProvider) {
        return new AppConfigProvider(module, contextProvider);
    }
}
