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
import app.main.presenters.ProfilePresenter;

/**
 * Supplies the ProfilePresenter creator from the module; every get reads five providers.
 */
public final class ProfilePresenterCreator_Factory implements Factory<PresenterCreator<ProfilePresenter>> {
    private final ModuleFactories module;
    private final Provider<OperatorService> repository;
    private final Provider<AppConfig> config;
    private final Provider<MpmServiceWrapper> session;
    private final Provider<MpmSettings> store;
    private final Provider<EventBus> bus;


    public ProfilePresenterCreator_Factory(ModuleFactories module, Provider<OperatorService> repository, Provider<AppConfig> config, Provider<MpmServiceWrapper> session, Provider<MpmSettings> store, Provider<EventBus> bus) {
        this.module = module;
        this.repository = repository;
        this.config = config;
        this.session = session;
        this.store = store;
        this.bus = bus;
    }

    public static ProfilePresenterCreator_Factory create(ModuleFactories module, Provider<OperatorService> repository, Provider<AppConfig> config, Provider<MpmServiceWrapper> session, Provider<MpmSettings> store, Provider<EventBus> bus) {
        return new ProfilePresenterCreator_Factory(module, repository, config, session, store, bus);
    }

    /**
     * For callers that already hold all five instances; argument order matches accessPresenterCreator.
     */
    public static PresenterCreator<ProfilePresenter> provideProfilePresenterCreator(ModuleFactories module,  OperatorService repository, AppConfig config, MpmServiceWrapper session, MpmSettings store, EventBus bus) {
        return Preconditions.checkNotNull(module.profilePresenterCreator(repository, config, session, store, bus));
    }

    @Override
    public PresenterCreator<ProfilePresenter> get() {
        // Nothing is cached: each get returns a new ProfilePresenterCreator, and any scoping comes from the
        // providers.
        return provideProfilePresenterCreator(module, repository.get(), config.get(), session.get(), store.get(), bus.get());
    }
}
