package app.main.presenters;

import javax.inject.Provider;

import app.loaders.PresenterCreator;
import app.messages.PresenterLoader;

/**
 * Each get() calls provider.get() and module.createLoader again, so this factory never caches a
 * loader.
 */
public final class ServiceRepositoryFactory implements v4.b_2<PresenterLoader<ServiceApi>> {
    private final ViewModelFactory module;

    private final Provider<PresenterCreator<ServiceApi>> provider;

    public ServiceRepositoryFactory(ViewModelFactory module,
                                    Provider<PresenterCreator<ServiceApi>> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public PresenterLoader<ServiceApi> get() {
        return provide(module, provider.get());
    }

    public static ServiceRepositoryFactory create(ViewModelFactory module,
                                                  Provider<PresenterCreator<ServiceApi>> provider) {
        return new ServiceRepositoryFactory(module, provider);
    }

    /**
     * Static, so a loader can be built without a factory instance.
     */
    public static PresenterLoader<ServiceApi> provide(ViewModelFactory module,
                                                      PresenterCreator<ServiceApi> loaderCreator) {
        return v4.d_2.d(module.createLoader(loaderCreator));
    }
}
