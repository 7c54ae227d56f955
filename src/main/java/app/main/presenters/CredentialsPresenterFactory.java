package app.main.presenters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.messages.PresenterLoader;

import app.creator.PresenterCreator;


/**
 * Factory for the PresenterLoader<CredentialsPresenter> built by provideCredentialsPresenter. Each get() call takes a
 * fresh creator from the provider.
 */
public final class CredentialsPresenterFactory implements Factory<PresenterLoader<CredentialsPresenter>> {
    private final PresenterModule module;
    private final Provider<PresenterCreator<CredentialsPresenter>> pAndPresenterCreatorProvider;

    public CredentialsPresenterFactory(PresenterModule module, Provider<PresenterCreator<CredentialsPresenter>> pAndPresenterCreatorProvider) {
        this.module = module;
        this.pAndPresenterCreatorProvider = pAndPresenterCreatorProvider;
    }

    @Override
    public PresenterLoader<CredentialsPresenter> get() {
        return provideCredentialsPresenter(module, pAndPresenterCreatorProvider.get());
    }

    public static CredentialsPresenterFactory create(PresenterModule module, Provider<PresenterCreator<CredentialsPresenter>> pAndPresenterCreatorProvider) {
        return new CredentialsPresenterFactory(module, pAndPresenterCreatorProvider);
    }

    /**
     * Static entry point used by get(). The module's loader is checked for null (checkNotNullFromProvides) before it is
     * returned.
     */
    public static PresenterLoader<CredentialsPresenter> provideCredentialsPresenter(PresenterModule instance, PresenterCreator<CredentialsPresenter> pAndPresenterCreator) {
        return Preconditions.checkNotNullFromProvides(instance.provideCredentialsPresenter(pAndPresenterCreator));
    }
}
