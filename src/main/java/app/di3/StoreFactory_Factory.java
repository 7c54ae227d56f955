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
public final class StoreFactory_Factory implements Factory<PresenterCreator<HtmlContentPresenter>> {
    private final ModuleFactories module;
    private final Provider<OperatorService> repository;
    private final Provider<InetObservableProvider> cache;
    private final Provider<EventBus> bus;

    public StoreFactory_Factory(ModuleFactories module, Provider<OperatorService> repository, Provider<InetObservableProvider> cache, Provider<EventBus> bus) {
        this.module = module;
        this.repository = repository;
        this.cache = cache;
        this.bus = bus;
    }

    public static StoreFactory_Factory create(ModuleFactories module, Provider<OperatorService> repository, Provider<InetObservableProvider> cache, Provider<EventBus> bus) {
        return new StoreFactory_Factory(module, repository, cache, bus);
    }

    /**
     * For callers holding the three instances directly.
     */
    public static PresenterCreator<HtmlContentPresenter> provideStoreFactory(ModuleFactories module,  OperatorService repository, InetObservableProvider cache, EventBus bus) {
        return Preconditions.checkNotNull(module.storeFactory(repository, cache, bus));
    }

    @Override
    public PresenterCreator<HtmlContentPresenter> get() {
        // Each get queries the repository, cache and bus providers again and returns a new
        // StoreFactory.
        return provideStoreFactory(module, repository.get(), cache.get(), bus.get());
    }
}
