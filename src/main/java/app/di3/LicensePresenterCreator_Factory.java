/*
 * Adapts ModuleFactories.licensePresenterCreator to Dagger's Factory interface. The constructor
 * stores the module and three providers. get resolves each provider and passes the instances to
 * the static provide method, which calls the module and rejects a null result. create is a static
 * shortcut for the constructor.
 */
package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Provider;

import app.creator.PresenterCreator;
import app.inet.InetObservableProvider;
import app.login.OperatorService;
import app.main.presenters.LicensePresenter;

/**
 * Supplies the LicensePresenter creator from the module; nothing is cached between calls.
 */
public final class LicensePresenterCreator_Factory implements Factory<PresenterCreator<LicensePresenter>> {
    /**
     * The module decides the concrete creator class, and this factory types it only as
     * PresenterCreator<LicensePresenter>.
     */
    private final ModuleFactories module;
    private final Provider<OperatorService> repository;
    private final Provider<InetObservableProvider> cache;
    private final Provider<EventBus> bus;

    public LicensePresenterCreator_Factory(ModuleFactories module, Provider<OperatorService> repository, Provider<InetObservableProvider> cache, Provider<EventBus> bus) {
        this.module = module;
        this.repository = repository;
        this.cache = cache;
        this.bus = bus;
    }

    public static LicensePresenterCreator_Factory create(ModuleFactories module, Provider<OperatorService> repository, Provider<InetObservableProvider> cache, Provider<EventBus> bus) {
        return new LicensePresenterCreator_Factory(module, repository, cache, bus);
    }

    /**
     * For callers holding the three instances directly.
     */
    public static PresenterCreator<LicensePresenter> provideLicensePresenterCreator(ModuleFactories module,  OperatorService repository, InetObservableProvider cache, EventBus bus) {
        // Preconditions.checkNotNull throws a NullPointerException when the module method returns
        // null, so a null creator never reaches the caller.
        return Preconditions.checkNotNull(module.licensePresenterCreator(repository, cache, bus));
    }

    /**
     * Arguments are evaluated left to right, so the providers are called in the order repository,
     * cache, bus. Any side effects of those calls follow that order.
     */
    @Override
    public PresenterCreator<LicensePresenter> get() {
        // Each get queries the repository, cache and bus providers again and returns a new
        // LicensePresenterCreator.
        return provideLicensePresenterCreator(module, repository.get(), cache.get(), bus.get());
    }
}
