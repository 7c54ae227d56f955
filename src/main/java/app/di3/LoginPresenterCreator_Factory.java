package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.galvadex.misc.Utils;
import com.galvadex.mpmdagger.app.config.AppConfig;
import com.galvadex.mpmpanel.presenters.LoginContract;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import app.creator.PresenterCreator;
import app.inet.InetObservableProvider;
import app.login.OperatorService;

/**
 * Supplies the LoginContract presenter creator from the module; every get reads five providers.
 */
public final class LoginPresenterCreator_Factory implements Factory<PresenterCreator<LoginContract.LoginPresenter>> {
    private final ModuleFactories module;
    private final Provider<OperatorService> repository;
    private final Provider<InetObservableProvider> cache;
    private final Provider<Utils> utils;
    private final Provider<AppConfig> config;
    private final Provider<EventBus> bus;

    public LoginPresenterCreator_Factory(ModuleFactories module, Provider<OperatorService> repository, Provider<InetObservableProvider> cache, Provider<Utils> utils, Provider<AppConfig> config, Provider<EventBus> bus) {
        this.module = module;
        this.repository = repository;
        this.cache = cache;
        this.utils = utils;
        this.config = config;
        this.bus = bus;
    }

    public static LoginPresenterCreator_Factory create(ModuleFactories module, Provider<OperatorService> repository, Provider<InetObservableProvider> cache, Provider<Utils> utils, Provider<AppConfig> config, Provider<EventBus> bus) {
        return new LoginPresenterCreator_Factory(module, repository, cache, utils, config, bus);
    }

    /**
     * For callers that already hold all five instances; argument order follows
     * ModuleFactories.loginPresenterCreator.
     */
    public static PresenterCreator<LoginContract.LoginPresenter> provideLoginPresenterCreator(ModuleFactories module,  OperatorService repository, InetObservableProvider cache, Utils utils, AppConfig config, EventBus bus) {
        return Preconditions.checkNotNull(module.loginPresenterCreator(repository, cache, utils, config, bus));
    }

    @Override
    public PresenterCreator<LoginContract.LoginPresenter> get() {
        // Nothing is cached: each get returns a new LoginPresenterCreator, and any scoping comes
        // from the providers.
        return provideLoginPresenterCreator(module, repository.get(), cache.get(), utils.get(), config.get(), bus.get());
    }
}
