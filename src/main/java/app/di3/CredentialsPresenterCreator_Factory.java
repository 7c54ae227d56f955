package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.galvadex.mpmdagger.app.config.AppConfig;

import javax.inject.Provider;

import app.creator.PresenterCreator;
import app.main.presenters.CredentialsPresenter;

/**
 * Supplies the credentials presenter creator from the module; each get reads the config provider again.
 */
public final class CredentialsPresenterCreator_Factory implements Factory<PresenterCreator<CredentialsPresenter>> {
    private final ModuleFactories module;
    private final Provider<AppConfig> config;

    public CredentialsPresenterCreator_Factory(ModuleFactories module, Provider<AppConfig> config) {
        this.module = module;
        this.config = config;
    }

    public static CredentialsPresenterCreator_Factory create(ModuleFactories module, Provider<AppConfig> config) {
        return new CredentialsPresenterCreator_Factory(module, config);
    }

    /**
     * Callers holding an AppConfig can use this directly without a Provider.
     */
    public static PresenterCreator<CredentialsPresenter> provideCredentialsPresenterCreator(ModuleFactories module,  AppConfig config) {
        return Preconditions.checkNotNull(module.credentialsPresenterCreator(config));
    }

    @Override
    public PresenterCreator<CredentialsPresenter> get() {
        // A new CredentialsPresenterCreator comes back on every call.
        return provideCredentialsPresenterCreator(module, config.get());
    }
}
