package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.galvadex.mpmdagger.app.config.AppConfig;

import javax.inject.Provider;

import app.creator.PresenterCreator;
import app.main.presenters.CredentialsPresenter;

/**
 * Supplies the config creator from the module; each get reads the config provider again.
 */
public final class ConfigFactory_Factory implements Factory<PresenterCreator<CredentialsPresenter>> {
    private final ModuleFactories module;
    private final Provider<AppConfig> config;

    public ConfigFactory_Factory(ModuleFactories module, Provider<AppConfig> config) {
        this.module = module;
        this.config = config;
    }

    public static ConfigFactory_Factory create(ModuleFactories module, Provider<AppConfig> config) {
        return new ConfigFactory_Factory(module, config);
    }

    /**
     * Callers holding an AppConfig can use this directly without a Provider.
     */
    public static PresenterCreator<CredentialsPresenter> provideConfigFactory(ModuleFactories module,  AppConfig config) {
        return Preconditions.checkNotNull(module.configFactory(config));
    }

    @Override
    public PresenterCreator<CredentialsPresenter> get() {
        // A new ConfigFactory comes back on every call.
        return provideConfigFactory(module, config.get());
    }
}
