package app.main.presenters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.messages.PresenterLoader;

import app.creator.PresenterCreator;


/**
 * Factory for the PresenterLoader<CredentialsPresenter> built by providePresenterObject. Each get() call takes a
 * fresh creator from the provider.
 */
public final class ObjectPresenterFactory implements Factory<PresenterLoader<CredentialsPresenter>> {
    private final PresenterModule module;
    private final Provider<PresenterCreator<CredentialsPresenter>> pAndPresenterCreatorProvider;

    public ObjectPresenterFactory(PresenterModule module, Provider<PresenterCreator<CredentialsPresenter>> pAndPresenterCreatorProvider) {
        this.module = module;
        this.pAndPresenterCreatorProvider = pAndPresenterCreatorProvider;
    }

    @Override
    public PresenterLoader<CredentialsPresenter> get() {
        return provideObjectPresenter(module, pAndPresenterCreatorProvider.get());
    }

    public static ObjectPresenterFactory create(PresenterModule module, Provider<PresenterCreator<CredentialsPresenter>> pAndPresenterCreatorProvider) {
        return new ObjectPresenterFactory(module, pAndPresenterCreatorProvider);
    }

    /**
     * Static entry point used by get(). The module's loader is checked for null (checkNotNullFromProvides) before it is
     * returned.
     */
    public static PresenterLoader<CredentialsPresenter> provideObjectPresenter(PresenterModule instance, PresenterCreator<CredentialsPresenter> pAndPresenterCreator) {
        return Preconditions.checkNotNullFromProvides(instance.providePresenterObject(pAndPresenterCreator));
    }
}
