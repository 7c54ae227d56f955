package app.main.presenters;

import javax.inject.Provider;

import app.messages.PresenterLoader;

import creators.PresenterCreator;

import app.inject.b_2;
import app.inject.d_2;

/**
 * Factory for the VpnPresenter loader. Each get() call resolves a new creator from the provider
 * and passes it to provideVpnPresenter.
 */
public final class VpnPresenterFactory implements b_2<PresenterLoader<VpnPresenter>> {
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
     * Static entry point. The result passes through d_2.d before it is returned.
     */
    public static PresenterLoader<VpnPresenter> provideVpnPresenter(PresenterModule instance, PresenterCreator<VpnPresenter> pAndPresenterCreator) {
        return d_2.d(instance.provideVpnPresenter(pAndPresenterCreator));
    }
}
