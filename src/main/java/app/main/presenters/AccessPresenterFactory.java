package app.main.presenters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.messages.PresenterLoader;

import app.creator.PresenterCreator;


/**
 * Provides the loader of the access screen's MainPresenter, built by provideAccessPresenter.
 * get() takes a fresh creator from the provider each call.
 */
public final class AccessPresenterFactory implements Factory<PresenterLoader<MainPresenter>> {
    private final PresenterModule module;
    private final Provider<PresenterCreator<MainPresenter>> pAndPresenterCreatorProvider;

    public AccessPresenterFactory(PresenterModule module, Provider<PresenterCreator<MainPresenter>> pAndPresenterCreatorProvider) {
        this.module = module;
        this.pAndPresenterCreatorProvider = pAndPresenterCreatorProvider;
    }

    @Override
    public PresenterLoader<MainPresenter> get() {
        return provideAccessPresenter(module, pAndPresenterCreatorProvider.get());
    }

    public static AccessPresenterFactory create(PresenterModule module, Provider<PresenterCreator<MainPresenter>> pAndPresenterCreatorProvider) {
        return new AccessPresenterFactory(module, pAndPresenterCreatorProvider);
    }

    /**
     * Static entry point. The module's loader is checked for null (checkNotNullFromProvides) before it is returned.
     */
    public static PresenterLoader<MainPresenter> provideAccessPresenter(PresenterModule instance, PresenterCreator<MainPresenter> pAndPresenterCreator) {
        return Preconditions.checkNotNullFromProvides(instance.provideAccessPresenter(pAndPresenterCreator));
    }
}
