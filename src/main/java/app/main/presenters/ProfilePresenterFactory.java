package app.main.presenters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.messages.PresenterLoader;

import app.creator.PresenterCreator;


/**
 * Despite its name, this provides the MainPresenter loader, built by provideMainActivityPresenter.
 * get() takes a fresh creator from the provider each call.
 */
public final class ProfilePresenterFactory implements Factory<PresenterLoader<MainPresenter>> {
    private final PresenterModule module;
    private final Provider<PresenterCreator<MainPresenter>> pAndPresenterCreatorProvider;

    public ProfilePresenterFactory(PresenterModule module, Provider<PresenterCreator<MainPresenter>> pAndPresenterCreatorProvider) {
        this.module = module;
        this.pAndPresenterCreatorProvider = pAndPresenterCreatorProvider;
    }

    @Override
    public PresenterLoader<MainPresenter> get() {
        return provideProfilePresenter(module, pAndPresenterCreatorProvider.get());
    }

    public static ProfilePresenterFactory create(PresenterModule module, Provider<PresenterCreator<MainPresenter>> pAndPresenterCreatorProvider) {
        return new ProfilePresenterFactory(module, pAndPresenterCreatorProvider);
    }

    /**
     * Static entry point. The module's loader passes through Preconditions.d before it is returned.
     */
    public static PresenterLoader<MainPresenter> provideProfilePresenter(PresenterModule instance, PresenterCreator<MainPresenter> pAndPresenterCreator) {
        return Preconditions.checkNotNullFromProvides(instance.provideMainActivityPresenter(pAndPresenterCreator));
    }
}
