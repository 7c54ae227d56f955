package app.main.presenters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.messages.PresenterLoader;

import app.creator.PresenterCreator;


/**
 * Factory for the ServicePresenter loader, built by provideLoginPresenter. get() takes a fresh
 * creator from the provider each call.
 */
public final class LoginPresenterFactory implements Factory<PresenterLoader<ServicePresenter>> {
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
     * Static entry point. The result passes through Preconditions.d before it is returned.
     */
    public static PresenterLoader<ServicePresenter> provideLoginPresenter(PresenterModule instance, PresenterCreator<ServicePresenter> pAndPresenterCreator) {
        return Preconditions.checkNotNullFromProvides(instance.provideLoginPresenter(pAndPresenterCreator));
    }
}
