package app.main.presenters;

import com.galvadex.mpmpanel.presenters.LoginContract;

import javax.inject.Provider;

import app.messages.PresenterLoader;

import creators.PresenterCreator;

import app.inject.b_2;
import app.inject.d_2;

/**
 * Factory for the LoginContract.LoginPresenter loader, built by provideLoginContractPresenter.
 * Each get() call resolves a new creator from the provider.
 */
public final class LoginContractPresenterFactory implements b_2<PresenterLoader<LoginContract.LoginPresenter>> {
    private final PresenterModule module;
    private final Provider<PresenterCreator<LoginContract.LoginPresenter>> pAndPresenterCreatorProvider;

    public LoginContractPresenterFactory(PresenterModule module, Provider<PresenterCreator<LoginContract.LoginPresenter>> pAndPresenterCreatorProvider) {
        this.module = module;
        this.pAndPresenterCreatorProvider = pAndPresenterCreatorProvider;
    }

    @Override
    public PresenterLoader<LoginContract.LoginPresenter> get() {
        return provideLoginContractPresenter(module, pAndPresenterCreatorProvider.get());
    }

    public static LoginContractPresenterFactory create(PresenterModule module, Provider<PresenterCreator<LoginContract.LoginPresenter>> pAndPresenterCreatorProvider) {
        return new LoginContractPresenterFactory(module, pAndPresenterCreatorProvider);
    }

    /**
     * Static entry point. The module's loader passes through d_2.d before it is returned.
     */
    public static PresenterLoader<LoginContract.LoginPresenter> provideLoginContractPresenter(PresenterModule instance, PresenterCreator<LoginContract.LoginPresenter> pAndPresenterCreator) {
        return d_2.d(instance.provideLoginContractPresenter(pAndPresenterCreator));
    }
}
