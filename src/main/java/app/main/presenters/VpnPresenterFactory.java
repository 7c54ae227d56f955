package app.main.presenters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.messages.PresenterLoader;

import app.creator.PresenterCreator;


/**
 * Factory for the VpnPresenter loader. Each get() call resolves a new creator from the provider
 * and passes it to provideVpnPresenter.
 */
public final class VpnPresenterFactory implements Factory<PresenterLoader<VpnPresenter>> {
    private final PresenterModule module;
    private final Provider<PresenterCreator<VpnPresenter>> pAndPresenterCreatorProvider;

    public VpnPresenterFactory(PresenterModule module, Provider<PresenterCreator<VpnPresenter>> pAndPresenterCreatorProvider) {
        this.module = module;
        this.pAndPresenterCreatorProvider = pAndPresenterCreatorProvider;
    }

    @Override
    public PresenterLoader<VpnPresenter> get() {
        return provideVpnPresenter(module, pAndPresenterCreatorProvider.get());
    }

    public static VpnPresenterFactory create(PresenterModule module, Provider<PresenterCreator<VpnPresenter>> pAndPresenterCreatorProvider) {
        return new VpnPresenterFactory(module, pAndPresenterCreatorProvider);
    }

    /**
     * Static entry point. The result passes through Preconditions.d before it is returned.
     */
    public static PresenterLoader<VpnPresenter> provideVpnPresenter(PresenterModule instance, PresenterCreator<VpnPresenter> pAndPresenterCreator) {
        return Preconditions.checkNotNullFromProvides(instance.provideVpnPresenter(pAndPresenterCreator));
    }
}
