/*
 * Produces login presenters for LoginContract. It keeps an operator service, an
 * InetObservableProvider, a Utils instance, app config and an event bus, and each create() returns
 * a new LoginPresenterImpl built from them.
 */
package app.di3;

import com.galvadex.misc.Utils;
import com.galvadex.mpmdagger.app.config.AppConfig;
import com.galvadex.mpmpanel.presenters.LoginContract;

import org.greenrobot.eventbus.EventBus;

import app.creator.PresenterCreator;
import app.inet.InetObservableProvider;
import app.login.OperatorService;
import app.main.presenters.LoginPresenterImpl;

public class LoginPresenterCreator implements PresenterCreator<LoginContract.LoginPresenter> {
    private final OperatorService repository;
    private final Utils utils;
    private final AppConfig config;
    private final InetObservableProvider cache;
    private final EventBus bus;

    /**
     * Parameter order is repository, cache, utils, config, bus, which matches the
     * LoginPresenterImpl constructor call in create().
     */
    public LoginPresenterCreator(OperatorService repository, InetObservableProvider cache, Utils utils, AppConfig config, EventBus bus) {
        this.repository = repository;
        this.utils = utils;
        this.config = config;
        this.cache = cache;
        this.bus = bus;
    }

    @Override
    public LoginContract.LoginPresenter create() {
        return new LoginPresenterImpl(repository, cache, utils, config, bus);
    }

}
