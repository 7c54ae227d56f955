package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.galvadex.mpmdagger.app.config.AppConfig;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Provider;

import app.creator.PresenterCreator;
import app.di.MpmServiceWrapper;
import app.di2.MpmSettings;
import app.login.OperatorService;
import app.main.presenters.AccessPresenter;

/**
 * Supplies the creator from ModuleFactories.accessPresenterCreator, which is an AccessPresenterCreator; nothing is
 * cached between calls.
 */
public final class AccessPresenterCreator_Factory implements Factory<PresenterCreator<AccessPresenter>> {
    private final ModuleFactories module;
    private final Provider<OperatorService> repository;
    private final Provider<AppConfig> config;
    private final Provider<MpmServiceWrapper> session;
    private final Provider<MpmSettings> store;
    private final Provider<EventBus> bus;

    public AccessPresenterCreator_Factory(ModuleFactories module, Provider<OperatorService> repository, Provider<AppConfig> config, Provider<MpmServiceWrapper> session, Provider<MpmSettings> store, Provider<EventBus> bus) {
        this.module = module;
        this.repository = repository;
        this.config = config;
        this.session = session;
        this.store = store;
        this.bus = bus;
    }

    public static AccessPresenterCreator_Factory create(ModuleFactories module, Provider<OperatorService> repository, Provider<AppConfig> config, Provider<MpmServiceWrapper> session, Provider<MpmSettings> store, Provider<EventBus> bus) {
        return new AccessPresenterCreator_Factory(module, repository, config, session, store, bus);
    }

    /**
     * For callers that already hold all five instances and want no Provider lookups.
     */
    public static PresenterCreator<AccessPresenter> provideAccessPresenterCreator(ModuleFactories module,  OperatorService repository, AppConfig config, MpmServiceWrapper session, MpmSettings store, EventBus bus) {
        return Preconditions.checkNotNull(module.accessPresenterCreator(repository, config, session, store, bus));
    }

    @Override
    public PresenterCreator<AccessPresenter> get() {
        // Every get queries all five providers and builds a new creator, so scoping is left to the
        // providers themselves.
        return provideAccessPresenterCreator(module, repository.get(), config.get(), session.get(), store.get(), bus.get());
    }
}
