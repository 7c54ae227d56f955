package app.main.presenters;

import javax.inject.Provider;

import app.messages.PresenterLoader;

import creators.PresenterCreator;

import app.inject.b_2;
import app.inject.d_2;

/**
 * Factory for the HtmlContentPresenter loader. Each get() call resolves a new creator from the
 * provider and hands it to the module.
 */
public final class HtmlContentPresenterFactory implements b_2<PresenterLoader<HtmlContentPresenter>> {
    private final PresenterModule module;
    private final Provider<PresenterCreator<HtmlContentPresenter>> pAndPresenterCreatorProvider;

    public HtmlContentPresenterFactory(PresenterModule module, Provider<PresenterCreator<HtmlContentPresenter>> pAndPresenterCreatorProvider) {
        this.module = module;
        this.pAndPresenterCreatorProvider = pAndPresenterCreatorProvider;
    }

    @Override
    public PresenterLoader<HtmlContentPresenter> get() {
        return provideHtmlContentPresenter(module, pAndPresenterCreatorProvider.get());
    }

    public static HtmlContentPresenterFactory create(PresenterModule module, Provider<PresenterCreator<HtmlContentPresenter>> pAndPresenterCreatorProvider) {
        return new HtmlContentPresenterFactory(module, pAndPresenterCreatorProvider);
    }

    /**
     * Static entry point. The module's loader passes through d_2.d before it is returned.
     */
    public static PresenterLoader<HtmlContentPresenter> provideHtmlContentPresenter(PresenterModule instance, PresenterCreator<HtmlContentPresenter> pAndPresenterCreator) {
        return d_2.d(instance.provideHtmlContentPresenter(pAndPresenterCreator));
    }
}
