package app.main.presenters;

import com.galvadex.misc.Utils;
import com.galvadex.mpmdagger.app.config.AppConfig;
import com.galvadex.mpmpanel.app.bus.BusEvents;
import com.galvadex.mpmpanel.models.OperatorInfoModel;
import com.galvadex.mpmpanel.presenters.LoginContract;

import org.greenrobot.eventbus.EventBus;

import app.inet.InetObservableProvider;
import app.login.OperatorService;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Presenter of the login screen. A login sends the login and household id to the panel
 * (mpmauth.php); an accepted login is posted as a sticky LoginSuccessEvent, which the licence
 * screen (LicensePresenterImpl) takes up, and the view is told to show the licence.
 */
public class LoginPresenterImpl implements LoginContract.LoginPresenter {
    private final OperatorService repository;
    private final InetObservableProvider inetProvider;
    private final Utils utils;
    private final AppConfig config;
    private final EventBus eventBus;
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    private OperatorInfoView view = null;
    private OperatorInfoModel operatorInfo = null;

    public LoginPresenterImpl(OperatorService repository, InetObservableProvider inetProvider, Utils utils, AppConfig config, EventBus eventBus) {
        this.repository = repository;
        this.inetProvider = inetProvider;
        this.utils = utils;
        this.config = config;
        this.eventBus = eventBus;
    }

    @Override
    public void attachView(OperatorInfoView view) {
        this.view = view;
        subscriptions.add(inetProvider.getObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(inet -> {
                    if (this.view != null && inet.state) {
                        this.view.hideNoInet();
                    } else if (this.view != null) {
                        this.view.displayNoInet();
                    }
                }, e -> { }));
        if (operatorInfo == null) {
            reload();
        } else {
            view.showLayout(operatorInfo);
        }
    }

    @Override
    public void detachView() {
        subscriptions.clear();
        view = null;
    }

    @Override
    public void onDestroy() {
        subscriptions.clear();
        view = null;
    }

    @Override
    public void login(String login, String householdId) {
        if (login == null || login.trim().isEmpty() || householdId == null || householdId.trim().isEmpty()) {
            view.showInputDataErrorRetry();
            return;
        }
        view.showLoading();
        subscriptions.add(repository.fetchLoginData(config.getDeviceId(), householdId.trim(), login.trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginData -> {
                    if (loginData.isLoggedIn) {
                        eventBus.postSticky(new BusEvents.LoginSuccessEvent(login.trim(), householdId.trim(), loginData));
                    }
                    if (view != null) {
                        view.hideLoading();
                        if (loginData.isLoggedIn) {
                            view.showLicense();
                        } else {
                            view.showInputDataErrorRetry();
                        }
                    }
                }, e -> {
                    if (view != null) {
                        view.hideLoading();
                        view.showLoginProcessErrorRetry();
                    }
                }));
    }

    /** Loads the operator's help texts and contacts shown beside the login form. */
    @Override
    public void reload() {
        subscriptions.add(repository.getOperatorInfo(config.getDeviceId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    operatorInfo = info;
                    if (view != null) {
                        view.showLayout(info);
                    }
                }, e -> {
                    if (view != null) {
                        view.showLayout(new OperatorInfoModel());
                    }
                }));
    }

    @Override
    public void logout() {
        subscriptions.add(repository.logout()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> operatorInfo = null, e -> { }));
    }

    @Override
    public OperatorInfoModel getOperatorInfo() {
        return operatorInfo;
    }
}
