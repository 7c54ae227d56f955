package app.main.presenters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.messages.PresenterLoader;

import app.creator.PresenterCreator;


/**
 * Factory for the MainPresenter2 loader, built by provideMainPresenter. get() takes a fresh
 * creator from the provider each call.
 */
public final class MainPresenterFactory implements Factory<PresenterLoader<MainPresenter2>> {
    private final PresenterModule module;
    private final Provider<PresenterCreator<MainPresenter2>> pAndPresenterCreatorProvider;

    public MainPresenterFactory(PresenterModule module, Provider<PresenterCreator<MainPresenter2>> pAndPresenterCreatorProvider) {
        this.module = module;
        this.pAndPresenterCreatorProvider = pAndPresenterCreatorProvider;
    }

    @Override
    public PresenterLoader<MainPresenter2> get() {
        return provideMainPresenter(module, pAndPresenterCreatorProvider.get());
    }

    public static MainPresenterFactory create(PresenterModule module, Provider<PresenterCreator<MainPresenter2>> pAndPresenterCreatorProvider) {
        return new MainPresenterFactory(module, pAndPresenterCreatorProvider);
    }

    /**
     * Static entry point. The module's loader passes through Preconditions.d before it is returned.
     */
    public static PresenterLoader<MainPresenter2> provideMainPresenter(PresenterModule instance, PresenterCreator<MainPresenter2> pAndPresenterCreator) {
        return Preconditions.checkNotNullFromProvides(instance.provideMainPresenter(pAndPresenterCreator));
    }
}
