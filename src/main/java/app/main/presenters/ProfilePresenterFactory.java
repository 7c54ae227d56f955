package app.main.presenters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.messages.PresenterLoader;

import app.creator.PresenterCreator;


/**
 * Factory for the ProfilePresenter loader, built by provideProfilePresenter. get() takes a fresh
 * creator from the provider each call.
 */
public final class ProfilePresenterFactory implements Factory<PresenterLoader<ProfilePresenter>> {
    private final PresenterModule module;
    private final Provider<PresenterCreator<ProfilePresenter>> pAndPresenterCreatorProvider;

    public ProfilePresenterFactory(PresenterModule module, Provider<PresenterCreator<ProfilePresenter>> pAndPresenterCreatorProvider) {
        this.module = module;
        this.pAndPresenterCreatorProvider = pAndPresenterCreatorProvider;
    }

    @Override
    public PresenterLoader<ProfilePresenter> get() {
        return provideProfilePresenter(module, pAndPresenterCreatorProvider.get());
    }

    public static ProfilePresenterFactory create(PresenterModule module, Provider<PresenterCreator<ProfilePresenter>> pAndPresenterCreatorProvider) {
        return new ProfilePresenterFactory(module, pAndPresenterCreatorProvider);
    }

    /**
     * Static entry point. The module's loader is checked for null (checkNotNullFromProvides) before it is returned.
     */
    public static PresenterLoader<ProfilePresenter> provideProfilePresenter(PresenterModule instance, PresenterCreator<ProfilePresenter> pAndPresenterCreator) {
        return Preconditions.checkNotNullFromProvides(instance.provideProfilePresenter(pAndPresenterCreator));
    }
}
