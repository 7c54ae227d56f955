/*
 * Provides the dagger graph with a PresenterLoader for LoginContract.LoginPresenter by delegating
 * to PresenterModule.provideLoginContractPresenter. get() pulls a creator from the injected
 * provider and hands it, with the stored module, to the static method, which the graph can also
 * call directly. Since the module constructs a new loader per call, each get() yields a separate
 * loader.
 */
package app.main.presenters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.galvadex.mpmpanel.presenters.LoginContract;

import javax.inject.Provider;

import app.messages.PresenterLoader;

import app.creator.PresenterCreator;


public final class LoginContractPresenterFactory implements Factory<PresenterLoader<LoginContract.LoginPresenter>> {
    private final PresenterModule module;
    private final Provider<PresenterCreator<LoginContract.LoginPresenter>> pAndPresenterCreatorProvider;

    public LoginContractPresenterFactory(PresenterModule module, Provider<PresenterCreator<LoginContract.LoginPresenter>> pAndPresenterCreatorProvider) {
        this.module = module;
        this.pAndPresenterCreatorProvider = pAndPresenterCreatorProvider;
    }

    @Override
    public PresenterLoader<LoginContract.LoginPresenter> get() {
        // The provider is queried on every call, not once at construction, so each loader gets the
        // creator current at that moment.
        return provideLoginContractPresenter(module, pAndPresenterCreatorProvider.get());
    }

    public static LoginContractPresenterFactory create(PresenterModule module, Provider<PresenterCreator<LoginContract.LoginPresenter>> pAndPresenterCreatorProvider) {
        // Static creation point with the same arguments as the constructor.
        return new LoginContractPresenterFactory(module, pAndPresenterCreatorProvider);
    }

    /**
     * Static entry point. The module's loader is checked for null (checkNotNullFromProvides) before it is returned.
     */
    public static PresenterLoader<LoginContract.LoginPresenter> provideLoginContractPresenter(PresenterModule instance, PresenterCreator<LoginContract.LoginPresenter> pAndPresenterCreator) {
        return Preconditions.checkNotNullFromProvides(instance.provideLoginContractPresenter(pAndPresenterCreator));
    }
}
