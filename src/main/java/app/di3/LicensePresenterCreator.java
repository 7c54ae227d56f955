/*
 * Holds one OperatorService, InetObservableProvider and EventBus, and builds a new
 * LicensePresenterImpl around those same references on each create call. Every presenter from one
 * creator shares all three.
 */
package app.di3;

import org.greenrobot.eventbus.EventBus;

import app.creator.PresenterCreator;
import app.inet.InetObservableProvider;
import app.login.OperatorService;
import app.main.presenters.LicensePresenter;
import app.main.presenters.LicensePresenterImpl;

/**
 * Each create call yields a new LicensePresenterImpl, exposed only as LicensePresenter, over shared
 * references.
 */
public class LicensePresenterCreator implements PresenterCreator<LicensePresenter> {

    private final OperatorService repository;
    private final InetObservableProvider cache;
    private final EventBus bus;

    public LicensePresenterCreator(OperatorService repository, InetObservableProvider cache, EventBus bus) {
        this.repository = repository;
        this.cache = cache;
        this.bus = bus;
    }

    @Override
    public LicensePresenter create() {
        // The cache comes before the bus here, the same order as the constructor parameters.
        // Nothing is null-checked before it is passed on.
        return new LicensePresenterImpl(repository, cache, bus);
    }
}
