package app.main.presenters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.messages.PresenterLoader;

import app.creator.PresenterCreator;


/**
 * Factory for the LicensePresenter loader, built by provideLicensePresenter. get() takes a fresh
 * creator from the provider each call.
 */
public final class LicensePresenterFactory implements Factory<PresenterLoader<LicensePresenter>> {
    private final PresenterModule module;
    private final Provider<PresenterCreator<LicensePresenter>> pAndPresenterCreatorProvider;

    public LicensePresenterFactory(PresenterModule module, Provider<PresenterCreator<LicensePresenter>> pAndPresenterCreatorProvider) {
        this.module = module;
        this.pAndPresenterCreatorProvider = pAndPresenterCreatorProvider;
    }

    @Override
    public PresenterLoader<LicensePresenter> get() {
        return provideLicensePresenter(module, pAndPresenterCreatorProvider.get());
    }

    public static LicensePresenterFactory create(PresenterModule module, Provider<PresenterCreator<LicensePresenter>> pAndPresenterCreatorProvider) {
        return new LicensePresenterFactory(module, pAndPresenterCreatorProvider);
    }

    /**
     * Static entry point. The result is checked for null (checkNotNullFromProvides) before it is returned.
     */
    public static PresenterLoader<LicensePresenter> provideLicensePresenter(PresenterModule instance, PresenterCreator<LicensePresenter> pAndPresenterCreator) {
        return Preconditions.checkNotNullFromProvides(instance.provideLicensePresenter(pAndPresenterCreator));
    }
}
