/*
 * Hands the dagger graph a PresenterLoader for HtmlContentPresenter through
 * PresenterModule.provideHtmlContentPresenter. The module and a creator provider are fixed at
 * construction. On each get(), the provider yields a creator, and the static method turns it into
 * a loader built from the module's Context. Because the module makes a new loader per call, no
 * loader is shared between two get() calls.
 */
package app.main.presenters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.messages.PresenterLoader;

import app.creator.PresenterCreator;


public final class HtmlContentPresenterFactory implements Factory<PresenterLoader<HtmlContentPresenter>> {
    private final PresenterModule module;
    private final Provider<PresenterCreator<HtmlContentPresenter>> pAndPresenterCreatorProvider;

    public HtmlContentPresenterFactory(PresenterModule module, Provider<PresenterCreator<HtmlContentPresenter>> pAndPresenterCreatorProvider) {
        this.module = module;
        this.pAndPresenterCreatorProvider = pAndPresenterCreatorProvider;
    }

    @Override
    public PresenterLoader<HtmlContentPresenter> get() {
        // The creator is fetched here rather than stored, so a provider that builds new creators
        // gives each loader its own.
        return provideHtmlContentPresenter(module, pAndPresenterCreatorProvider.get());
    }

    public static HtmlContentPresenterFactory create(PresenterModule module, Provider<PresenterCreator<HtmlContentPresenter>> pAndPresenterCreatorProvider) {
        return new HtmlContentPresenterFactory(module, pAndPresenterCreatorProvider);
    }

    /**
     * Static entry point. The module's loader is checked for null (checkNotNullFromProvides) before it is returned.
     */
    public static PresenterLoader<HtmlContentPresenter> provideHtmlContentPresenter(PresenterModule instance, PresenterCreator<HtmlContentPresenter> pAndPresenterCreator) {
        return Preconditions.checkNotNullFromProvides(instance.provideHtmlContentPresenter(pAndPresenterCreator));
    }
}
