package app.main.presenters;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.greenrobot.eventbus.Subscribe;

import com.galvadex.mpmdagger.models.InetModel;
import com.galvadex.mpmpanel.app.bus.BusEvents;
import com.galvadex.mpmpanel.models.LoginDataModel;
import com.galvadex.mpmpanel.models.OperatorLoginInfoModel;
import com.galvadex.net.mpm.ErrorRetryHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import app.login.OperatorService;

import app.inet.InetObservableProvider;




/**
 * Loads operator info and a session string after a LoginSuccessEvent, then shows the result on
 * LicenseView. reloadData saves the login data, then launches the main screen.
 */
public class LicensePresenterImpl implements LicensePresenter {

    private final String tag = LicensePresenterImpl.class.getSimpleName();

    private final OperatorService apiClient;
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    private final EventBus eventBus;
    private Observable<InetModel> inetObservable;

    private LicenseView view;
    private LoginDataModel loginData = null;
    private HashMap<String, Object> lastLoginState = null;
    private String login = null;
    private String householdId = null;
    private OperatorLoginInfoModel operatorInfo = null;

    public LicensePresenterImpl(OperatorService operatorService,
                               InetObservableProvider observableProvider,
                               EventBus eventBus) {
        this.apiClient = operatorService;
        this.inetObservable = observableProvider.getObservable();
        this.eventBus = eventBus;
        // Paired with eventBus.unregister(this) in onDestroy.
        this.eventBus.register(this);
    }

    /**
     * The map keys are shared with combineLoginData and onLoginDataLoaded: "i" is operator info,
     * "h" is the session string, "t" is the InetModel. Example: packLoginResult(m, "v") gives
     * {i=m, h=v}.
     */
    private static HashMap<String, Object> packLoginResult(
            OperatorLoginInfoModel model, String version) throws Throwable {
        HashMap<String, Object> result = new HashMap<>();
        result.put("i", model);
        result.put("h", version);
        return result;
    }

    private static HashMap<String, Object> combineLoginData(
            InetModel model,
            HashMap<String, Object> result) throws Throwable {
        HashMap<String, Object> state = new HashMap<>();
        state.put("i", result.get("i"));
        state.put("h", result.get("h"));
        state.put("t", model);
        return state;
    }

    private static boolean isInetAvailable(InetModel inetModel) throws Throwable {
        return inetModel.state;
    }

    /**
     * Reads login and loginData.licenseUrl, so onLoginSuccess must set both fields before this
     * runs.
     */
    private ObservableSource<HashMap<String, Object>> buildLoginRequest(ArrayList<String> retryErrors, InetModel it) throws Throwable {

        final Observable<OperatorLoginInfoModel> requestOperator =
                new ErrorRetryHandler<OperatorLoginInfoModel>(3, retryErrors) {
                    // Gives onLoginDataLoaded a model to read even on this path.
                    @Override
                    public ObservableSource defaultValue(Throwable th) {
                        return Observable.just(new OperatorLoginInfoModel());
                    }
                }.apply(apiClient.getLoginInfo(login).cache());

        final Observable<String> requestVersion =
                new ErrorRetryHandler<String>(4, retryErrors) {
                    // This marker must match the string that onLoginDataLoaded maps to
                    // showErrorRetry.
                    @Override
                    public ObservableSource defaultValue(Throwable th) {
                        return Observable.just("__g45yh#$^g#@g-3ga1__");
                    }
                }.apply(apiClient.getSessionValue(loginData.licenseUrl).cache());

        return Observable.combineLatest(
                requestOperator,
                requestVersion,
                LicensePresenterImpl::packLoginResult);
    }

    private static boolean isInetConnected(InetModel inetModel) throws Throwable {
        return inetModel.state;
    }

    private ObservableSource waitForInet(Observable inetSource) throws Throwable {
        return inetObservable.filter(LicensePresenterImpl::isInetConnected);
    }

    private void onLoginDataLoaded(
            final HashMap<String, Object> loginState) {
        lastLoginState = loginState;
        final OperatorLoginInfoModel loginInfo =
                (OperatorLoginInfoModel) loginState.get("i");
        final String version =
                (String) loginState.get("h");
        final InetModel inetState =
                (InetModel) loginState.get("t");

        // Results that arrive while no view is attached are kept in lastLoginState, which
        // attachView shows again.
        if (view == null) {
            return;
        }

        if (inetState.state) {
            view.hideNoInet();
            // Only the first non-empty firstName is kept. Later results never overwrite
            // operatorInfo.
            if (operatorInfo == null && loginInfo.firstName != null && loginInfo.firstName.length() > 0) {
                operatorInfo = loginInfo;
            }
            // contentEquals compares text, so both markers must match the strings in
            // onLoginSuccess and buildLoginRequest exactly. Any other value is displayed as
            // license text.
            if (version.contentEquals("__X4$3qt3g)8:Gn3$tHX__")) {
                view.showLoading();
            } else if (version.contentEquals("__g45yh#$^g#@g-3ga1__")) {
                view.showErrorRetry();
            } else {
                view.hideLoading();
                view.displayLicense(version);
            }
        } else {
            view.hideLoading();
            view.displayNoInet();
        }
    }

    private void onLoginDataError(Throwable th) throws Throwable {
        th.printStackTrace();
        if (view != null) {
            view.showErrorRetry();
        }
    }

    @Override
    public void attachView(LicenseView mvpView) {
        this.view = mvpView;
        view.showLoading();
        if (lastLoginState != null) {
            onLoginDataLoaded(lastLoginState);
        }
    }

    @Override
    public void reloadData() {
        // The save runs to its end; a failed save shows the retry message.
        apiClient.saveLogin(loginData)
                .andThen(apiClient.saveCredentials(householdId, login))
                .andThen(apiClient.saveLoginInfo(operatorInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::launchMainScreen,
                        this::onLoginDataError);
    }

    @Override
    public void clearData() {
        view.closeView();
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void onDestroy() {
        // view is nulled before subscriptions.clear(), so anything delivered in between returns early
        // in onLoginDataLoaded.
        eventBus.unregister(this);
        view = null;
        subscriptions.clear();
    }

    // A view gone before the save ended is skipped.
    private void launchMainScreen() throws Throwable {
        if (view != null) {
            view.launchMainScreen();
        }
    }

    /**
     * The event fields become the state read later by buildLoginRequest and reloadData.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(final BusEvents.LoginSuccessEvent event) {
        loginData = event.loginData;
        login = event.login;
        householdId = event.householdId;

        // These error names are shared by both ErrorRetryHandler instances.
        ArrayList<String> retryableErrors = new ArrayList<>();
        retryableErrors.add("SSLHandshakeException");
        retryableErrors.add("UnknownHostException");
        retryableErrors.add("NullPointerException");

        // Pairs an empty model with the loading marker. onLoginDataLoaded shows loading for this
        // marker.
        final HashMap<String, Object> defaultResponse = new HashMap<>();
        defaultResponse.put("i", new OperatorLoginInfoModel());
        defaultResponse.put("h", "__X4$3qt3g)8:Gn3$tHX__");

        subscriptions.clear();
        final Observable<HashMap<String, Object>> loginSource = inetObservable
                .filter(LicensePresenterImpl::isInetAvailable)
                .flatMap(it -> buildLoginRequest(retryableErrors, it))
                .startWithItem(defaultResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(this::waitForInet);

        // Pairs each InetModel with the login map, so onLoginDataLoaded sees connectivity under
        // key "t".
        subscriptions.add(Observable
                .combineLatest(inetObservable,
                        loginSource,
                        LicensePresenterImpl::combineLoginData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoginDataLoaded,
                        this::onLoginDataError));
    }
}
