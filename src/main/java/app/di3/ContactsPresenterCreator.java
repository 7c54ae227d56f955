/*
 * Holds one OperatorService, AppConfig and EventBus, and wraps those same references in a new
 * ContactsPresenterImpl on each create call. Every presenter made by one creator therefore shares
 * that repository, config and bus.
 */
package app.di3;

import com.galvadex.mpmdagger.app.config.AppConfig;

import org.greenrobot.eventbus.EventBus;

import app.creator.PresenterCreator;
import app.login.OperatorService;
import app.main.presenters.ContactsPresenter;
import app.main.presenters.ContactsPresenterImpl;

/**
 * Each create call yields a new ContactsPresenterImpl, exposed only as ContactsPresenter, over shared
 * references.
 */
public class ContactsPresenterCreator implements PresenterCreator<ContactsPresenter> {
    private final OperatorService repository;
    private final AppConfig config;
    private final EventBus bus;

    public ContactsPresenterCreator(OperatorService repository, AppConfig config, EventBus bus) {
        this.repository = repository;
        this.config = config;
        this.bus = bus;
    }

    @Override
    public ContactsPresenter create() {
        // The references are passed on without any null checks, in the same order the constructor
        // received them.
        return new ContactsPresenterImpl(repository, config, bus);
    }
}
