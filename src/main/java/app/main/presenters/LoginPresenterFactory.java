package app.main.presenters;

import javax.inject.Provider;

import app.messages.PresenterLoader;

import creators.PresenterCreator;

import app.inject.b_2;
import app.inject.d_2;

/**
 * Factory for the ServicePresenter loader, built by provideLoginPresenter. get() takes a fresh
 * creator from the provider each call.
 */
public final class LoginPresenterFactory implements b_2<PresenterLoader<ServicePresenter>> {
    private final PresenterModule module;
    private final Provider<PresenterCreator<ServicePresenter>> pAndPresenterCreatorProvider;

    public LoginPresenterFactory(PresenterModule module, Provider<PresenterCreator<ServicePresenter>> pAndPresenterCreatorProvider) {
        this.module = module;
        this.pAndPresenterCreatorProvider = pAndPresenterCreatorProvider;
    }

    @Override
    public PresenterLoader<ServicePresenter> get() {
        return provideLoginPresenter(module, pAndPresenterCreatorProvider.get());
    }

    public static LoginPresenterFactory create(PresenterModule module, Provider<PresenterCreator<ServicePresenter>> pAndPresenterCreatorProvider) {
        return new LoginPresenterFactory(module, pAndPresenterCreatorProvider);
    }

    /**
     * Static entry point. The result passes through d_2.d before it is returned.
     */
    public static PresenterLoader<ServicePresenter> provideLoginPresenter(PresenterModule instance, PresenterCreator<ServicePresenter> pAndPresenterCreator) {
        return d_2.d(instance.provideLoginPresenter(pAndPresenterCreator));
    }
}
