package app.di3;

import org.greenrobot.eventbus.EventBus;

import app.creator.PresenterCreator;
import app.inet.InetObservableProvider;
import app.login.OperatorService;
import app.main.presenters.ServicePresenter;
import app.main.presenters.LoginPresenterImpl2;

/**
 * Each create call yields a new LoginPresenterImpl2, exposed only as ServicePresenter, over shared
 * references.
 */
public class QueryFactory implements PresenterCreator<ServicePresenter> {

    private final OperatorService repository;
    private final InetObservableProvider cache;
    private final EventBus bus;

    public QueryFactory(OperatorService repository, InetObservableProvider cache, EventBus bus) {
        this.repository = repository;
        this.cache = cache;
        this.bus = bus;
    }

    @Override
    public ServicePresenter create() {
        return new LoginPresenterImpl2(repository, cache, bus);
    }
}
