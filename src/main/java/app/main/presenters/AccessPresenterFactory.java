package app.main.presenters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.messages.PresenterLoader;

import app.creator.PresenterCreator;


/**
 * Provides the loader of the access screen's AccessPresenter, built by provideAccessPresenter.
 * get() takes a fresh creator from the provider each call.
 */
public final class AccessPresenterFactory implements Factory<PresenterLoader<AccessPresenter>> {
    private final PresenterModule module;
    private final Provider<PresenterCreator<AccessPresenter>> pAndPresenterCreatorProvider;

    public AccessPresenterFactory(PresenterModule module, Provider<PresenterCreator<AccessPresenter>> pAndPresenterCreatorProvider) {
        this.module = module;
        this.pAndPresenterCreatorProvider = pAndPresenterCreatorProvider;
    }

    @Override
    public PresenterLoader<AccessPresenter> get() {
        return provideAccessPresenter(module, pAndPresenterCreatorProvider.get());
    }

    public static AccessPresenterFactory create(PresenterModule module, Provider<PresenterCreator<AccessPresenter>> pAndPresenterCreatorProvider) {
        return new AccessPresenterFactory(module, pAndPresenterCreatorProvider);
    }

    /**
     * Static entry point. The module's loader is checked for null (checkNotNullFromProvides) before it is returned.
     */
    public static PresenterLoader<AccessPresenter> provideAccessPresenter(PresenterModule instance, PresenterCreator<AccessPresenter> pAndPresenterCreator) {
        return Preconditions.checkNotNullFromProvides(instance.provideAccessPresenter(pAndPresenterCreator));
    }
}
