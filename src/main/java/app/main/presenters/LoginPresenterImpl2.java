package app.main.presenters;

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

import inet.InetObservableProvider;

import k6.d_2;

import x4.b_2;

import y4.l_2;
import y4.o_2;

/**
 * Loads operator info and a session string after a LoginSuccessEvent, then shows the result on
 * LoginView. reloadData saves the login data, then launches the main screen.
 */
public class LoginPresenterImpl2 implements ServicePresenter {

    private final String tag = LoginPresenterImpl2.class.getSimpleName();

    private final OperatorService apiClient;
    private final z4.a_2 subscriptions = new z4.a_2();
    private final EventBus eventBus;
    private l_2<InetModel> inetObservable;

    private LoginView view;
    private LoginDataModel loginData = null;
    private String login = null;
    private String householdId = null;
    private OperatorLoginInfoModel operatorInfo = null;

    public LoginPresenterImpl2(OperatorService operatorService,
                               InetObservableProvider observableProvider,
                               EventBus eventBus) {
        this.apiClient = operatorService;
        this.inetObservable = observableProvider.getObservable();
        this.eventBus = eventBus;
        // Paired with eventBus.s(this) in onDestroy.
        this.eventBus.p(this);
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
    private o_2<HashMap<String, Object>> buildLoginRequest(ArrayList<String> retryErrors, InetModel it) throws Throwable {

        final l_2<OperatorLoginInfoModel> requestOperator =
                new ErrorRetryHandler<OperatorLoginInfoModel>(3, retryErrors) {
                    // Gives onLoginDataLoaded a model to read even on this path.
                    @Override
                    public o_2 defaultValue(Throwable th) {
                        return l_2.K(new OperatorLoginInfoModel());
                    }
                }.apply(apiClient.getLoginInfo(login).f());

        final l_2<String> requestVersion =
                new ErrorRetryHandler<String>(4, retryErrors) {
                    // This marker must match the string that onLoginDataLoaded maps to
                    // showErrorRetry.
                    @Override
                    public o_2 defaultValue(Throwable th) {
                        return l_2.K("__g45yh#$^g#@g-3ga1__");
                    }
                }.apply(apiClient.getSessionValue(loginData.licenseUrl).f());

        return l_2.j(
                requestOperator,
                requestVersion,
                LoginPresenterImpl2::packLoginResult);
    }

    private static boolean isInetConnected(InetModel inetModel) throws Throwable {
        return inetModel.state;
    }

    private o_2 waitForInet(l_2 inetSource) throws Throwable {
        return inetObservable.x(LoginPresenterImpl2::isInetConnected);
    }

    private void onLoginDataLoaded(
            final HashMap<String, Object> loginState) throws Throwable {
        final OperatorLoginInfoModel loginInfo =
                (OperatorLoginInfoModel) loginState.get("i");
        final String version =
                (String) loginState.get("h");
        final InetModel inetState =
                (InetModel) loginState.get("t");

        // Results that arrive while no view is attached are dropped. attachView shows loading
        // again.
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
        view.showErrorRetry();
    }

    @Override
    public void attachView(LoginView mvpView) {
        this.view = mvpView;
        view.showLoading();
    }

    @Override
    public void reloadData() {
        apiClient.saveLogin(loginData)
                .b(apiClient.saveCredentials(householdId, login))
                .b(apiClient.saveLoginInfo(operatorInfo))
                .j(r5.a_2.b())
                .f(b_2.c())
                .h(this::launchMainScreen,
                        LoginPresenterImpl2::ignoreError);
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
        // view is nulled before subscriptions.d(), so anything delivered in between returns early
        // in onLoginDataLoaded.
        eventBus.s(this);
        view = null;
        subscriptions.d();
    }

    private static void ignoreError(Throwable throwable) throws Throwable {

    }

    private void launchMainScreen() throws Throwable {
        view.launchMainScreen();
    }

    /**
     * The event fields become the state read later by buildLoginRequest and reloadData.
     */
    @d_2(sticky = true, threadMode = ThreadMode.MAIN)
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

        subscriptions.d();
        final l_2<HashMap<String, Object>> loginSource = inetObservable
                .x(LoginPresenterImpl2::isInetAvailable)
                .z(it -> buildLoginRequest(retryableErrors, it))
                .W(defaultResponse)
                .a0(r5.a_2.b())
                .M(b_2.c())
                .R(this::waitForInet);

        // Pairs each InetModel with the login map, so onLoginDataLoaded sees connectivity under
        // key "t".
        subscriptions.a(l_2
                .j(inetObservable,
                        loginSource,
                        LoginPresenterImpl2::combineLoginData)
                .a0(r5.a_2.b())
                .M(b_2.c())
                .X(this::onLoginDataLoaded,
                        this::onLoginDataError));
    }
}
