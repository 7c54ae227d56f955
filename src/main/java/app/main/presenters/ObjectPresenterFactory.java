package app.main.presenters;

import javax.inject.Provider;

import app.messages.PresenterLoader;

import creators.PresenterCreator;

import app.inject.b_2;
import app.inject.d_2;

/**
 * Factory for the PresenterLoader<Object> built by providePresenterObject. Each get() call takes a
 * fresh creator from the provider.
 */
public final class ObjectPresenterFactory implements b_2<PresenterLoader<Object>> {
    private final PresenterModule module;
    private final Provider<PresenterCreator<Object>> pAndPresenterCreatorProvider;

    public ObjectPresenterFactory(PresenterModule module, Provider<PresenterCreator<Object>> pAndPresenterCreatorProvider) {
        this.module = module;
        this.pAndPresenterCreatorProvider = pAndPresenterCreatorProvider;
    }

    @Override
    public PresenterLoader<Object> get() {
        return provideObjectPresenter(module, pAndPresenterCreatorProvider.get());
    }

    public static ObjectPresenterFactory create(PresenterModule module, Provider<PresenterCreator<Object>> pAndPresenterCreatorProvider) {
        return new ObjectPresenterFactory(module, pAndPresenterCreatorProvider);
    }

    /**
     * Static entry point used by get(). The module's loader passes through d_2.d before it is
     * returned.
     */
    public static PresenterLoader<Object> provideObjectPresenter(PresenterModule instance, PresenterCreator<Object> pAndPresenterCreator) {
        return d_2.d(instance.providePresenterObject(pAndPresenterCreator));
    }
}
