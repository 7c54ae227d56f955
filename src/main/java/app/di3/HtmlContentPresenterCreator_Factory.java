/*
 * Adapts ModuleFactories.htmlContentPresenterCreator to Dagger's Factory interface. The
 * constructor stores the module and three providers. get resolves the providers and hands the
 * instances to the static provide method, which calls the module and rejects a null result. create
 * is a static shortcut for the constructor.
 */
package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Provider;

import app.creator.PresenterCreator;
import app.inet.InetObservableProvider;
import app.login.OperatorService;
import app.main.presenters.HtmlContentPresenter;

/**
 * Supplies the HTML content creator from the module; nothing is cached between calls.
 */
public final class HtmlContentPresenterCreator_Factory implements Factory<PresenterCreator<HtmlContentPresenter>> {
    private final ModuleFactories module;
    private final Provider<OperatorService> repository;
    /**
     * This field is the Provider that yields the InetObservableProvider itself, so the cache
     * object is fetched again on each get.
     */
    private final Provider<InetObservableProvider> cache;
    private final Provider<EventBus> bus;

    public HtmlContentPresenterCreator_Factory(ModuleFactories module, Provider<OperatorService> repository, Provider<InetObservableProvider> cache, Provider<EventBus> bus) {
        this.module = module;
        this.repository = repository;
        this.cache = cache;
        this.bus = bus;
    }

    public static HtmlContentPresenterCreator_Factory create(ModuleFactories module, Provider<OperatorService> repository, Provider<InetObservableProvider> cache, Provider<EventBus> bus) {
        return new HtmlContentPresenterCreator_Factory(module, repository, cache, bus);
    }

    /**
     * For callers holding the three instances directly.
     */
    public static PresenterCreator<HtmlContentPresenter> provideHtmlContentPresenterCreator(ModuleFactories module,  OperatorService repository, InetObservableProvider cache, EventBus bus) {
        // checkNotNull throws a NullPointerException if the module returns null, so callers always
        // receive a creator.
        return Preconditions.checkNotNull(module.htmlContentPresenterCreator(repository, cache, bus));
    }

    /**
     * Arguments are evaluated left to right, so the providers are called in the order repository,
     * cache, bus. This matches the parameter order of the module method.
     */
    @Override
    public PresenterCreator<HtmlContentPresenter> get() {
        // Each get queries the repository, cache and bus providers again and returns a new
        // HtmlContentPresenterCreator.
        return provideHtmlContentPresenterCreator(module, repository.get(), cache.get(), bus.get());
    }
}
