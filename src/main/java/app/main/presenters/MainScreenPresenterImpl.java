package app.main.presenters;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.greenrobot.eventbus.Subscribe;

import app.di.MpmServiceWrapper;
import app.di2.MpmSettings;
import app.login.OperatorService;

import com.galvadex.mpmdagger.app.config.AppConfig;
import com.galvadex.mpmdagger.models.InetModel;
import com.galvadex.mpmpanel.app.MpmPanelApp;
import com.galvadex.mpmpanel.app.bus.BusEvents;
import com.galvadex.mpmpanel.models.OperatorLoginInfoModel;
import com.galvadex.mpmpanel.ui.NullView;

import app.inet.InetObservableProvider;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presents the main screen. Operator info and five permission-button flags come from
 * OperatorService, AppConfig and the counters in MpmSettings.
 */
public class MainScreenPresenterImpl implements MainScreenPresenter {

    /**
     * Starts as NullView and detachView puts NullView back. Only onDestroy sets null, which is why
     * some methods below check for null.
     */
    private MainScreenView view = NullView.get();

    private CompositeDisposable startSubscriptions = new CompositeDisposable();
    private CompositeDisposable loginSubscriptions = new CompositeDisposable();
    private final CompositeDisposable panelSubscriptions = new CompositeDisposable();

    private boolean showFirstButton = false;
    private boolean showSecondButton = false;
    private boolean showThirdButton = false;
    private boolean showFourthButton = false;
    private boolean showFifthButton = false;

    /**
     * Holds "i" (the OperatorLoginInfoModel) and "h" (the phone). It is set only once a record
     * with a non-empty first name arrives.
     */
    private HashMap<String, Object> operatorLoginData = null;
    private Observable<InetModel> inetState;

    private final OperatorService repository;
    private final AppConfig config;
    private final EventBus eventBus;
    private final MpmServiceWrapper appState;
    private final MpmSettings counters;

    private boolean registering = false;
    private BusEvents.NewSystemMessage pendingSystemMessage = null;
    private JSONObject pendingInstallInfo = null;

    public MainScreenPresenterImpl(OperatorService repository,
                          InetObservableProvider inetProvider,
                          AppConfig config,
                          EventBus eventBus,
                          MpmServiceWrapper appState,
                          MpmSettings counters) {
        this.repository = repository;
        this.config = config;
        this.eventBus = eventBus;
        this.appState = appState;
        this.counters = counters;
        inetState = inetProvider.getObservable();
        this.eventBus.register(this);
    }

    private void subscribeToLogin() {
        startSubscriptions.add(repository.loadLoginData(MpmPanelApp.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // A logged-in user with cached operator info takes the else branch below and
                    // never builds a new fetch chain.
                    if (!data.isLoggedIn) {
                        view.launchLogin();
                    } else {
                        view.launchDefaultScreen();
                        appState.startService();
                        if (operatorLoginData == null) {
                            // A new chain is built only when loginSubscriptions reports zero, so
                            // repeated attaches don't stack fetches.
                            if (loginSubscriptions.size() == 0) {
                                // Fetches the operator info from the server once the network is up
                                Observable<OperatorLoginInfoModel> source = inetState
                                        .filter(m -> m.state)
                                        .flatMap(model -> repository.getSessionKey().cache())
                                        .flatMap(login -> repository.getLoginInfo(login).cache())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .retryWhen(aLong -> inetState.filter(m -> m.state));

                                loginSubscriptions.add(Observable
                                        .combineLatest(
                                                repository.getOperatorLoginInfo2()
                                                        .flatMap(loginData -> {
                                                            // -1234 marks missing operator info: fetch it and save it
                                                            if (loginData.amount100 == -1234) {
                                                                // Stays null until a complete record arrives, so
                                                                // getOperatorLoginInfo returns null meanwhile.
                                                                operatorLoginData = null;
                                                                return source.flatMap(m -> {
                                                                    HashMap<String, Object> info = new HashMap<>();
                                                                    // "c" true means the model came from storage and
                                                                    // needs no save. False means it was just fetched and
                                                                    // is saved before it goes on.
                                                                    info.put("c", false);
                                                                    info.put("i", m);
                                                                    return Observable.just(info);
                                                                });
                                                            } else {
                                                                HashMap<String, Object> info = new HashMap<>();
                                                                info.put("c", true);
                                                                info.put("i", loginData);
                                                                return Observable.just(info);
                                                            }
                                                        }).flatMap(info -> {
                                                            if (!(boolean) info.get("c")) {
                                                                return repository.saveLoginInfo((OperatorLoginInfoModel) info.get("i"))
                                                                        .andThen(Observable.just(info));
                                                            } else {
                                                                return Observable.just(info);
                                                            }
                                                        }),
                                                repository.getSessionId(),
                                                (info, phoneCode) -> {
                                                    // Only "i" and "h" go forward to the subscriber.
                                                    HashMap<String, Object> out = new HashMap<>();
                                                    out.put("i", info.get("i"));
                                                    out.put("h", phoneCode);
                                                    return out;
                                                })
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(result -> {
                                            OperatorLoginInfoModel model = (OperatorLoginInfoModel) result.get("i");
                                            String phone = (String) result.get("h");
                                            // The first emission with a non-empty first name is
                                            // cached. The next subscribeToLogin then shows it
                                            // directly.
                                            if (operatorLoginData == null
                                                    && model.firstName != null
                                                    && model.firstName.length() > 0) {
                                                operatorLoginData = result;
                                                loginSubscriptions.clear();
                                            }

                                            // Shown on every emission, including one whose first
                                            // name is empty.
                                            view.updateOperatorLoginInfo(model.firstName, model.middleName, phone);
                                        }, this::clearOperatorInfo));
                            }
                        } else {

                            if (loginSubscriptions.size() > 0) {
                                loginSubscriptions.clear();
                            }

                            OperatorLoginInfoModel model = (OperatorLoginInfoModel) operatorLoginData.get("i");
                            String phone = (String) operatorLoginData.get("h");
                            view.updateOperatorLoginInfo(model.firstName, model.middleName, phone);
                        }
                    }
                }, e -> view.launchLogin()));
        // Runs as soon as the chain is set up, whatever the login result turns out to be.
        if (appState.isServiceBound()) {
            updateButtonFlags();
        }
    }

    @Override
    public void updateButtonFlags() {
        // Each button is shown only while its counter is between its threshold and ten times it
        if (!appState.isFirstPermissionApplicable() || appState.isFirstPermissionGranted() ||
                counters.getVPNRequestStats() < config.getFirstButtonThreshold() || counters.getVPNRequestStats() >= 10 * config.getFirstButtonThreshold()) {
            // With a threshold of 0 the first four buttons are always hidden, because count >= 0
            // always holds.
            showFirstButton = false;
        } else {
            showFirstButton = true;
        }

        if (!config.isSecondButtonEnabled() || !appState.isServiceRunning() ||
                !appState.isSecondPermissionApplicable() ||
                counters.getAppUsageStats() < config.getSecondButtonThreshold() || counters.getAppUsageStats() >= 10 * config.getSecondButtonThreshold()) {
            showSecondButton = false;
        } else {
            showSecondButton = true;
        }

        if (config.isThirdButtonHidden() || !config.isThirdButtonEnabled() ||
                !appState.isServiceRunning() ||
                !appState.isThirdPermissionApplicable() ||
                counters.getLocationTrackerRequestStats() < config.getThirdButtonThreshold() || counters.getLocationTrackerRequestStats() >= 10 * config.getThirdButtonThreshold()) {
            showThirdButton = false;
        } else {
            showThirdButton = true;
        }

        if (config.isFourthButtonDisabled() ||
                !appState.isServiceRunning() ||
                !appState.isFourthPermissionApplicable() ||
                counters.getAccessibilityServiceRequestStats() < config.getFourthButtonThreshold() || counters.getAccessibilityServiceRequestStats() >= 10 * config.getFourthButtonThreshold()) {
            showFourthButton = false;
        } else {
            showFourthButton = true;
        }

        // The fifth button has no upper bound. Only the dismissed flag or a count below threshold
        // hides it.
        if (!appState.isServiceRunning() || !appState.isFifthPermissionApplicable() ||
                counters.getYandexBrowserPluginInstalled() || counters.getYandexBrowserPluginRequestStats() < config.getFifthButtonThreshold()) {
            showFifthButton = false;
        } else {
            showFifthButton = true;
        }
    }

    @Override
    public void attachView(MainScreenView bindingView) {
        view = bindingView;
        // If the library is not ready, loading stays up until onLibraryInitialised calls
        // subscribeToLogin.
        if (!appState.isServiceAvailable()) {
            view.exitOnError();
        } else if (!appState.isLibraryInitialised()) {
            view.showLoading();
        } else {
            view.hideLoading();
            subscribeToLogin();
        }
    }

    @Override
    public void detachView() {
        view = NullView.get();
    }

    @Override
    public boolean isBrowserPluginButtonShown() {
        // The public names map onto the button flags as updateButtonFlags last computed them. They are not
        // recomputed here.
        return showFifthButton;
    }

    @Override
    public boolean isAccessibilityButtonShown() {
        return showFourthButton;
    }

    @Override
    public boolean isAppUsageButtonShown() {
        return showSecondButton;
    }

    @Override
    public boolean isLocationButtonShown() {
        return showThirdButton;
    }

    @Override
    public boolean isVpnButtonShown() {
        return showFirstButton;
    }

    @Override
    public void countVpnRequest() {
        // Counters stop at 10 × threshold, e.g. threshold 3 caps at 30. updateButtonFlags hides the button
        // at that value, so it shows for counts 3 to 29.
        int count = counters.getVPNRequestStats();
        if (count < config.getFirstButtonThreshold() * 10) {
            ++count;
        }
        counters.setVPNRequestStats(count);
    }

    @Override
    public void requestRegistration() {
        eventBus.post(new BusEvents.RegistrationRequestedEvent());
    }

    @Override
    public void hideAppUsageButton() {
        // threshold × 10 + 5 (e.g. 35 for threshold 3) is past the upper bound. The button stays
        // hidden, and the capped increments never move the counter back.
        counters.setAppUsageStats(config.getSecondButtonThreshold() * 10 + 5);
    }

    @Override
    public void countBrowserPluginRequest() {
        appState.markFifthPermissionRequested();
        int count = counters.getYandexBrowserPluginRequestStats();
        // The cap keeps the counter bounded, but the fifth button stays visible above it unless
        // dismissed.
        if (count < config.getFifthButtonThreshold() * 10) {
            ++count;
        }
        counters.setYandexBrowserPluginRequestStats(count);
    }

    @Override
    public void countLocationRequest() {
        int count = counters.getLocationTrackerRequestStats();
        if (count < config.getThirdButtonThreshold() * 10) {
            ++count;
        }
        counters.setLocationTrackerRequestStats(count);
    }

    @Override
    public void hideLocationButton() {
        counters.setLocationTrackerRequestStats(config.getThirdButtonThreshold() * 10 + 5);
    }

    @Override
    public void countAccessibilityRequest() {
        int count = counters.getAccessibilityServiceRequestStats();
        if (count < config.getFourthButtonThreshold() * 10) {
            ++count;
        }
        counters.setAccessibilityServiceRequestStats(count);
    }

    @Override
    public void hideAccessibilityButton() {
        counters.setAccessibilityServiceRequestStats(config.getFourthButtonThreshold() * 10 + 5);
    }

    @Override
    public void refreshButtons() {
        updateButtonFlags();
        // Copied once so the null check and the call see the same reference.
        MainScreenView view = this.view;
        if (view != null) {
            view.refreshPermissionButtons();
        }
    }

    @Override
    public void onVpnPermissionGranted() {
        // Hides the first button whenever 10 × threshold ≤ 1000.
        counters.setVPNRequestStats(1000);
        appState.markFirstPermissionHandled();
        updateButtonFlags();
        MainScreenView view = this.view;
        if (view != null) {
            view.refreshPermissionButtons();
        }
    }

    @Override
    public void countAppUsageRequest() {
        int count = counters.getAppUsageStats();
        if (count < config.getSecondButtonThreshold() * 10) {
            ++count;
        }
        counters.setAppUsageStats(count);
    }

    @Override
    public void showPage(int titleId, String url) {
        // The message is used as the page URL, with no post data.
        showPage(titleId, url, null);
    }

    @Override
    public void showPage(int titleId, String url, HashMap<String, String> postData) {

        // Only the latest request is kept in panelSubscriptions. A failed suffix lookup is ignored
        // and no page opens.
        panelSubscriptions.clear();
        panelSubscriptions.add(repository.getDeviceId()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(suffix -> openWebPage(url, titleId, postData, suffix), MainScreenPresenterImpl::ignoreError));
    }
    @Override
    public OperatorLoginInfoModel getOperatorLoginInfo() {
        if (operatorLoginData != null && operatorLoginData.containsKey("i")) {
            return (OperatorLoginInfoModel) (operatorLoginData.get("i"));
        } else {
            return null;
        }
    }

    /**
     * A failed operator fetch blanks the name and phone fields.
     */
    private void clearOperatorInfo(Throwable e) {
        view.updateOperatorLoginInfo("", "", "");
    }

    private void openWebPage(String url, int titleId, HashMap<String, String> postData, String suffix) {
        if (view != null) {
            // The suffix is appended only when it is non-null and non-empty.
            if (suffix != null && suffix.length() > 0) {
                url += suffix;
            }
            view.showWebPage(titleId, url, postData);
        }
    }

    @Override
    public void saveInstallReferrer(String referrer, String version, long referrerClickTS, long installBeginTS, long referrerClickServerTS, long installBeginServerTS) {
        JSONObject data = new JSONObject();
        try {
            // A null or empty referrer or version is left out. All four timestamps are always
            // written.
            if (referrer != null && referrer.length() > 0) {
                data.put("referrer", referrer);
            }
            if (version != null && version.length() > 0) {
                data.put("version", version);
            }

            data.put("referrerClickTS", referrerClickTS);
            data.put("installBeginTS", installBeginTS);
            data.put("referrerClickServerTS", referrerClickServerTS);
            data.put("installBeginServerTS", installBeginServerTS);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Kept even if a put fails. A second call before the service binds replaces the first.
        pendingInstallInfo = data;
        if (appState.isServiceBound()) {
            sendInstallInfo();
        }
    }

    @Override
    public void onDestroy() {
        // Cleared so the flag doesn't carry past this presenter.
        registering = false;
        eventBus.unregister(this);
        // From here on, the methods that check view for null skip the view.
        view = null;
        panelSubscriptions.clear();
        loginSubscriptions.clear();
        startSubscriptions.clear();
    }

    @Subscribe
    public void onLibraryInitialised(BusEvents.LibraryInitialised event) {
        // Skipped while registering, because registration ends on the login screen instead.
        if (!registering) {
            subscribeToLogin();
            view.hideLoading();
        }
    }

    @Subscribe
    public void onServiceBound(BusEvents.ServiceBoundEvent event) {
        updateButtonFlags();
        sendInstallInfo();
        MainScreenView view = this.view;
        if (view != null) {
            view.refreshPermissionButtons();
        }
        unregisterSystemMessage();
    }

    /** The access screen closed: the drawer's permission buttons follow what was granted there. */
    @Subscribe
    public void onAccessGrantComplete(BusEvents.AccessGrantComplete event) {
        refreshButtons();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNewSystemMessage(BusEvents.NewSystemMessage event) {
        // Type 1 ends any registration in progress and is held until the service is bound. Other
        // types go straight to eventBus.removeStickyEvent.
        if (event.getMessageType() == 1) {
            registering = false;
            pendingSystemMessage = event;
            if (appState.isServiceBound()) {
                unregisterSystemMessage();
            }
        } else {
            eventBus.removeStickyEvent(event);
        }
    }

    @Subscribe
    public void onRegistrationRequested(BusEvents.RegistrationRequestedEvent event) {
        view.showLoading();
        // Set before the reset chain starts, so a LibraryInitialised event arriving meanwhile does
        // not restart the login subscription.
        registering = true;

        appState.resetRegistration()
                .andThen(repository.clearLoginData())
                .andThen(repository.clearOperatorData())
                .andThen(repository.clearCache())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::openLogin, this::onRegistrationError);

    }

    // The reset runs to its end; a view gone with onDestroy is skipped.
    private void openLogin() throws Throwable {
        MainScreenView view = this.view;
        if (view != null) {
            view.launchLogin();
        }
    }

    /** A failed reset ends the registration, so loading goes and a later library start logs in again. */
    private void onRegistrationError(Throwable e) throws Throwable {
        registering = false;
        MainScreenView view = this.view;
        if (view != null) {
            view.hideLoading();
        }
        printError(e);
    }

    private void sendInstallInfo() {
        // Sent at most once, then cleared, so later binds do not resend it.
        if (pendingInstallInfo != null) {
            appState.sendMessage(8, 2, pendingInstallInfo.toString());
            pendingInstallInfo = null;
        }
    }

    private void unregisterSystemMessage() {
        // Runs either on a bind or on receipt, whichever comes last. The message is handled once,
        // then dropped.
        if (pendingSystemMessage != null) {
            eventBus.removeStickyEvent(pendingSystemMessage);
            pendingSystemMessage = null;
            view.remoteUnregister();
        }
    }

    private static void printError(Throwable e) throws Throwable {
        e.printStackTrace();
    }

    private static void ignoreError(Throwable e) throws Throwable {
    }

}
