package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.galvadex.mpmdagger.app.config.AppConfig;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Provider;

import app.creator.PresenterCreator;
import app.di.MpmServiceWrapper;
import app.di2.MpmSettings;
import app.inet.InetObservableProvider;
import app.login.OperatorService;
import app.main.presenters.MainScreenPresenter;

/**
 * Supplies the MainScreenPresenter creator from the module; every get reads six providers.
 */
public final class MainScreenPresenterCreator_Factory implements Factory<PresenterCreator<MainScreenPresenter>> {
    private final ModuleFactories module;
    private final Provider<OperatorService> repository;
    private final Provider<InetObservableProvider> cache;
    private final Provider<AppConfig> config;
    private final Provider<EventBus> bus;
    private final Provider<MpmServiceWrapper> session;
    private final Provider<MpmSettings> store;


    public MainScreenPresenterCreator_Factory(ModuleFactories module, Provider<OperatorService> repository, Provider<InetObservableProvider> cache, Provider<AppConfig> config, Provider<EventBus> bus, Provider<MpmServiceWrapper> session, Provider<MpmSettings> store) {
        this.module = module;
        this.repository = repository;
        this.cache = cache;
        this.config = config;
        this.bus = bus;
        this.session = session;
        this.store = store;
    }

    public static MainScreenPresenterCreator_Factory create(ModuleFactories module, Provider<OperatorService> repository, Provider<InetObservableProvider> cache, Provider<AppConfig> config, Provider<EventBus> bus, Provider<MpmServiceWrapper> session, Provider<MpmSettings> store) {
        return new MainScreenPresenterCreator_Factory(module, repository, cache, config, bus, session, store);
    }

    /**
     * For callers that already hold all six instances; argument order follows
     * ModuleFactories.mainScreenPresenterCreator, which differs from ProfilePresenterCreator's.
     */
    public static PresenterCreator<MainScreenPresenter> provideMainScreenPresenterCreator(ModuleFactories module,  OperatorService repository, InetObservableProvider cache, AppConfig config, EventBus bus, MpmServiceWrapper session, MpmSettings store) {
        return Preconditions.checkNotNull(module.mainScreenPresenterCreator(repository, cache, config, bus, session, store));
    }

    @Override
    public PresenterCreator<MainScreenPresenter> get() {
        // Nothing is cached: each get returns a new MainScreenPresenterCreator, and any scoping comes from the
        // providers.
        return provideMainScreenPresenterCreator(module, repository.get(), cache.get(), config.get(), bus.get(), session.get(), store.get());
    }
}
