/*
 * Supplies a PresenterLoader for StatMonthPresenter. Each get() pulls a PresenterCreator from the
 * injected Provider and passes it to the module's createLoader. The static create and provide
 * methods do the same construction and provision without an instance, and provide rejects a null
 * result.
 */
package app.main.presenters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.creator.PresenterCreator;
import app.messages.PresenterLoader;

/**
 * Holds only the module and the provider, so each get() calls provider.get() and createLoader
 * again.
 */
public final class ServiceRepositoryFactory implements Factory<PresenterLoader<StatMonthPresenter>> {
    private final ViewModelFactory module;

    private final Provider<PresenterCreator<StatMonthPresenter>> provider;

    public ServiceRepositoryFactory(ViewModelFactory module,
                                    Provider<PresenterCreator<StatMonthPresenter>> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public PresenterLoader<StatMonthPresenter> get() {
        return provide(module, provider.get());
    }

    public static ServiceRepositoryFactory create(ViewModelFactory module,
                                                  Provider<PresenterCreator<StatMonthPresenter>> provider) {
        return new ServiceRepositoryFactory(module, provider);
    }

    public static PresenterLoader<StatMonthPresenter> provide(ViewModelFactory module,
                                                      PresenterCreator<StatMonthPresenter> loaderCreator) {
        // checkNotNullFromProvides throws a NullPointerException when createLoader returns null,
        // instead of passing null on as the provided loader.
        return Preconditions.checkNotNullFromProvides(module.createLoader(loaderCreator));
    }
}
