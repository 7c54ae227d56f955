/*
 * Adapts ModuleFactories.contactsPresenterCreator to Dagger's Factory interface. The constructor
 * stores the module and three providers. get resolves each provider and passes the instances to
 * the static provide method, which calls the module and rejects a null result. create is a static
 * shortcut for the constructor.
 */
package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.galvadex.mpmdagger.app.config.AppConfig;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Provider;

import app.creator.PresenterCreator;
import app.login.OperatorService;
import app.main.presenters.ContactsPresenter;

/**
 * Supplies the contacts creator from the module; nothing is cached between calls.
 */
public final class ContactsPresenterCreator_Factory implements Factory<PresenterCreator<ContactsPresenter>> {
    /**
     * The module chooses the concrete creator class, and this factory sees it only as
     * PresenterCreator<ContactsPresenter>.
     */
    private final ModuleFactories module;
    private final Provider<OperatorService> repository;
    private final Provider<AppConfig> config;
    private final Provider<EventBus> bus;

    public ContactsPresenterCreator_Factory(ModuleFactories module, Provider<OperatorService> repository, Provider<AppConfig> config, Provider<EventBus> bus) {
        this.module = module;
        this.repository = repository;
        this.config = config;
        this.bus = bus;
    }

    public static ContactsPresenterCreator_Factory create(ModuleFactories module, Provider<OperatorService> repository, Provider<AppConfig> config, Provider<EventBus> bus) {
        return new ContactsPresenterCreator_Factory(module, repository, config, bus);
    }

    /**
     * For callers holding the three instances directly.
     */
    public static PresenterCreator<ContactsPresenter> provideContactsPresenterCreator(ModuleFactories module,  OperatorService repository, AppConfig config, EventBus bus) {
        // Preconditions.checkNotNull throws a NullPointerException if the module method returns
        // null, so a null creator is never handed on.
        return Preconditions.checkNotNull(module.contactsPresenterCreator(repository, config, bus));
    }

    /**
     * Java evaluates arguments left to right, so the providers are called in the order repository,
     * config, bus. Any side effects of those calls happen in that order.
     */
    @Override
    public PresenterCreator<ContactsPresenter> get() {
        // Each get queries the repository, config and bus providers again and returns a new
        // ContactsPresenterCreator.
        return provideContactsPresenterCreator(module, repository.get(), config.get(), bus.get());
    }
}
