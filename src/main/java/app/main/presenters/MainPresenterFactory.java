package app.main.presenters;

import javax.inject.Provider;

import app.messages.PresenterLoader;

import creators.PresenterCreator;

import app.inject.b_2;
import app.inject.d_2;

/**
 * Factory for the MainPresenter2 loader, built by provideMainPresenter. get() takes a fresh
 * creator from the provider each call.
 */
public final class MainPresenterFactory implements b_2<PresenterLoader<MainPresenter2>> {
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
     * Static entry point. The module's loader passes through d_2.d before it is returned.
     */
    public static PresenterLoader<MainPresenter2> provideMainPresenter(PresenterModule instance, PresenterCreator<MainPresenter2> pAndPresenterCreator) {
        return d_2.d(instance.provideMainPresenter(pAndPresenterCreator));
    }
}
