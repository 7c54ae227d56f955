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
import app.main.presenters.VpnPresenter;

/**
 * Supplies the VpnPresenter creator from the module; every get reads six providers.
 */
public final class StatsFactory_Factory implements Factory<PresenterCreator<VpnPresenter>> {
    private final ModuleFactories module;
    private final Provider<OperatorService> repository;
    private final Provider<InetObservableProvider> cache;
    private final Provider<AppConfig> config;
    private final Provider<EventBus> bus;
    private final Provider<MpmServiceWrapper> session;
    private final Provider<MpmSettings> store;


    public StatsFactory_Factory(ModuleFactories module, Provider<OperatorService> repository, Provider<InetObservableProvider> cache, Provider<AppConfig> config, Provider<EventBus> bus, Provider<MpmServiceWrapper> session, Provider<MpmSettings> store) {
        this.module = module;
        this.repository = repository;
        this.cache = cache;
        this.config = config;
        this.bus = bus;
        this.session = session;
        this.store = store;
    }

    public static StatsFactory_Factory create(ModuleFactories module, Provider<OperatorService> repository, Provider<InetObservableProvider> cache, Provider<AppConfig> config, Provider<EventBus> bus, Provider<MpmServiceWrapper> session, Provider<MpmSettings> store) {
        return new StatsFactory_Factory(module, repository, cache, config, bus, session, store);
    }

    /**
     * For callers that already hold all six instances; argument order follows
     * ModuleFactories.statsFactory, which differs from SyncFactory's.
     */
    public static PresenterCreator<VpnPresenter> provideStatsFactory(ModuleFactories module,  OperatorService repository, InetObservableProvider cache, AppConfig config, EventBus bus, MpmServiceWrapper session, MpmSettings store) {
        return Preconditions.checkNotNull(module.statsFactory(repository, cache, config, bus, session, store));
    }

    @Override
    public PresenterCreator<VpnPresenter> get() {
        // Nothing is cached: each get returns a new StatsFactory, and any scoping comes from the
        // providers.
        return provideStatsFactory(module, repository.get(), cache.get(), config.get(), bus.get(), session.get(), store.get());
    }
}
