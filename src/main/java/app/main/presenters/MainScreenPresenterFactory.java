package app.main.presenters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.messages.PresenterLoader;

import app.creator.PresenterCreator;


/**
 * Factory for the MainScreenPresenter loader. Each get() call resolves a new creator from the provider
 * and passes it to provideMainScreenPresenter.
 */
public final class MainScreenPresenterFactory implements Factory<PresenterLoader<MainScreenPresenter>> {
    private final PresenterModule module;
    private final Provider<PresenterCreator<MainScreenPresenter>> pAndPresenterCreatorProvider;

    public MainScreenPresenterFactory(PresenterModule module, Provider<PresenterCreator<MainScreenPresenter>> pAndPresenterCreatorProvider) {
        this.module = module;
        this.pAndPresenterCreatorProvider = pAndPresenterCreatorProvider;
    }

    @Override
    public PresenterLoader<MainScreenPresenter> get() {
        return provideMainScreenPresenter(module, pAndPresenterCreatorProvider.get());
    }

    public static MainScreenPresenterFactory create(PresenterModule module, Provider<PresenterCreator<MainScreenPresenter>> pAndPresenterCreatorProvider) {
        return new MainScreenPresenterFactory(module, pAndPresenterCreatorProvider);
    }

    /**
     * Static entry point. The result is checked for null (checkNotNullFromProvides) before it is returned.
     */
    public static PresenterLoader<MainScreenPresenter> provideMainScreenPresenter(PresenterModule instance, PresenterCreator<MainScreenPresenter> pAndPresenterCreator) {
        return Preconditions.checkNotNullFromProvides(instance.provideMainScreenPresenter(pAndPresenterCreator));
    }
}
