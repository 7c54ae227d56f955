/*
 * Drives a permissions screen: for nine permission kinds it combines repository streams into a
 * small state map, then uses device-service and config flags to tell the attached view whether
 * each button is shown, disabled or gone. showPermissionUpdate resets a shared ready counter and
 * starts one subscription per kind through subscribePermission. Each emission runs that kind's
 * apply method on the main thread and advances the counter, and the access layout appears when the
 * count reaches nine. Enable and request methods go through requestPermission, which runs a
 * repository call and then an optional follow-up action. attachView and three EventBus handlers
 * rerun the refresh, and onDestroy unregisters from the bus and disposes every subscription.
 */
package app.main.presenters;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.galvadex.mpmpanel.app.bus.BusEvents;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.os.Build;

import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmdagger.app.config.AppConfig;
import com.galvadex.mpmpanel.ui.NullView;

import app.di.MpmServiceWrapper;
import app.di2.MpmSettings;
import app.login.OperatorService;


import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * State is split into two parts. Per-permission subscriptions are keyed by PermissionType ordinal
 * and guarded by stateLock. A round counter is guarded by countLock. The view field is the only
 * link to the UI.
 */
public class PermissionPresenterImpl implements AccessPresenter {
    private final OperatorService appRepository;

    /**
     * The view's hide methods receive ordinal(), so reordering these constants changes the number
     * the view is told.
     */
    public enum ButtonState {
        DEFAULT,                // 0
        DISABLED,               // 1
        GONE,                   // 2
        DISABLED_BONUS_0,       // 3
        DISABLED_ALERT          // 4
    }

    public PermissionPresenterImpl(OperatorService appRepository, AppConfig appConfig, MpmServiceWrapper permissionManager,
                                    MpmSettings preferences, EventBus eventBus) {
        this.appRepository = appRepository;
        this.appConfig = appConfig;
        this.permissionManager = permissionManager;
        this.preferences = preferences;
        this.eventBus = eventBus;

        eventBus.register(this);
    }

    /**
     * Caps the stored accessibility counter at 5: a stored 4 becomes 5, while a stored 5 or higher
     * is left as it is.
     */
    private void incrementCounter() {
        int count = preferences.getAccessibilityServiceEnabledStats();
        if (count < 5) {
            preferences.setAccessibilityServiceEnabledStats(++count);
        }
    }

    /**
     * Returns the same stored counter that incrementCounter advances, not a per-permission state.
     */
    @Override
    public int getPermissionState() {
        return preferences.getAccessibilityServiceEnabledStats();
    }

    /**
     * Starts as the NullView value and detachView puts that value back; onDestroy sets it to null,
     * which is why every view call below checks for null first.
     */
    private AccessView view = NullView.get();

    private final AppConfig appConfig;
    private final MpmServiceWrapper permissionManager;
    private final MpmSettings preferences;
    private final EventBus eventBus;

    /**
     * One CompositeDisposable per PermissionType ordinal, holding that kind's load subscription.
     * subscribePermission clears it before adding, so through this path at most one load stream
     * per kind stays live.
     */
    private final HashMap<Integer, CompositeDisposable> activeDisposables = new HashMap<>();
    /**
     * The same per-ordinal scheme, used for the one-shot chains started by requestPermission.
     */
    private final HashMap<Integer, CompositeDisposable> pendingDisposables = new HashMap<>();
    private final CompositeDisposable disposables = new CompositeDisposable();


    /**
     * Ordinals serve as the map keys above and as the bit index that PermissionStateSource tests.
     * Inserting or reordering constants therefore shifts which bit each kind reads.
     */
    public enum PermissionType {
        APP_USAGE,
        VPN_SERVICE,
        ACC_SERVICE,
        IBO,
        LOCATION_TRACKER,
        YANDEX_BROWSER_PLUGIN,
        RECORD_AUDIO_PERMISSION,
        LOCATION_PERMISSION,
        TELEPHONY_PERMISSION,
        SCHEDULE_EXACT_PERMISSION
    }

    /**
     * Ordinals are stored in slot 0 of the state map: ACTIVE is 0 and LOST is 1. MAX_VALUE only
     * serves as the base for PermissionStatus.
     */
    enum PermissionState {
        PERMISSION_STATE_ACTIVE,
        PERMISSION_STATE_LOST,
        PERMISSION_STATE_MAX_VALUE
    }

    /**
     * Values sit above the state ordinals. MAX_VALUE has ordinal 2, so MANDATORY is 102 and
     * OPTIONAL is 202, and a status value can never equal a state value.
     */
    public enum PermissionStatus {
        PERMISSION_STATUS_MANDATORY(PermissionState.PERMISSION_STATE_MAX_VALUE.ordinal() + 100),
        PERMISSION_STATUS_OPTIONAL(PermissionState.PERMISSION_STATE_MAX_VALUE.ordinal() + 200);

        private final int value;
        PermissionStatus(int valueInInput) {
            value = valueInInput;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Filled lazily with one PermissionStateSource per ordinal, so repeated loads of a kind reuse
     * the same combined stream.
     */
    private final HashMap<Integer, PermissionStateSource> permissionStates = new HashMap<>();
    /**
     * Guards permissionStates, activeDisposables and pendingDisposables inside subscribePermission
     * and requestPermission.
     */
    private final Integer stateLock = new Integer(0);

    /**
     * Counts how many times applyVpn offered the VPN button. It is capped at 20 and is never reset
     * in this class.
     */
    private int vpnRetryCount = 0;
    private int shownCount = 0;
    private long lastCheckedTime = -1;
    private int readyCount = 0; // emissions handled since the last permission update
    /**
     * Compared against readyCount to trigger the access layout, so it has to match the nine load
     * calls in showPermissionUpdate.
     */
    private final int permissionCount = 9;
    /**
     * Guards readyCount, which is written by main-thread callbacks and by showPermissionUpdate.
     */
    private final Integer countLock = new Integer(0);

    /**
     * fake records that bindService was called here. If the service is connected and running, a
     * full refresh starts. If it is connected but not running, the access layout is hidden, but
     * only when the service was already connected before this call. When binding has only just
     * started, nothing is shown and onServiceBound refreshes once that event arrives.
     */
    @Override
    public void attachView(AccessView v) {
        view = v;
        boolean fake = false;
        if (!permissionManager.isServiceConnected()) {
            permissionManager.bindService();
            fake = true;
        }
        if (permissionManager.isServiceConnected() && permissionManager.isRunning2()) {
            refreshView();
        } else if (!fake && v != null) {
            v.hideAccessLayout();
        }
    }

    @Override
    public void detachView() {
        // Uses the NullView value rather than null; only onDestroy nulls the field.
        view = NullView.get();
    }

    /**
     * For one permission index, emits a two-entry map each time either the last-update value or
     * the expire value changes. Both values are read as bit masks: slot 0 holds the state ordinal
     * and slot 1 holds the status value.
     */
    private class PermissionStateSource {
        private final int permissionIndex;
        private final Observable<HashMap<Integer, Integer>> states;

        public PermissionStateSource(int index) {
            permissionIndex = index;
            states = Observable.combineLatest(
                    appRepository.getLastUpdateTime(),
                    appRepository.getExpireTime(),
                    (previous, current) -> {
                        final HashMap<Integer, Integer> status = new HashMap<>();
                        int permissionState = (permissionState = PermissionState.PERMISSION_STATE_ACTIVE.ordinal());
                        // Example for index 3, whose mask is 8: with previous 8 and current 12,
                        // the bit is set in both, so slot 0 becomes LOST (1). If the bit were set
                        // in only one of them, the initial ACTIVE (0) would stand.
                        if ((previous & current & (1 << index)) > 0) {
                            permissionState = PermissionState.PERMISSION_STATE_LOST.ordinal();
                        }
                        status.put(0, permissionState);
                        // Slot 1 depends on the expire value alone. In the example, 12 has bit 8
                        // set, giving 102; a clear bit would give 202. The result is {0=1, 1=102}.
                        permissionState = ((current & (1 << index)) > 0) ?
                                PermissionStatus.PERMISSION_STATUS_MANDATORY.getValue() :
                                PermissionStatus.PERMISSION_STATUS_OPTIONAL.getValue();
                        status.put(1, permissionState);
                        return status;
                    }
            );
        }

        public Observable<HashMap<Integer, Integer>> getStates() {
            return states;
        }
    }
    /**
     * Builds a fresh raw map with the status code under "ap" and the state map under "map", which
     * is the shape the subscriber in subscribePermission unpacks.
     */
    private static HashMap combineAppStates(Integer ap, HashMap states) throws Throwable {
        HashMap map = new HashMap();
        map.put("ap", ap);
        map.put("map", states);
        return map;
    }
    /**
     * Writes the retry count under "aps" into the given map in place and emits that same map, so
     * successive retry-count values overwrite one shared instance.
     */
    final private static ObservableSource withPermissionSnapshot(HashMap map, Integer states) throws Throwable {
        map.put("aps", states);
        return Observable.just(map);
    }
    /**
     * concatMap keeps retry-count emissions in order, and each one re-emits the map with its
     * latest "aps".
     */
    final private ObservableSource fetchSnapshotsFor(HashMap map) throws Throwable {
        return appRepository.getRetryCount().concatMap(aps -> withPermissionSnapshot(map, aps));
    }

    /**
     * Starts or restarts the load stream for one permission. The cached state source is combined
     * with the status code and enriched with the retry count. The work runs on an io thread and is
     * delivered on the main thread, where success receives the state map and the shared round
     * counter advances. error receives any stream failure; the load methods use it to apply
     * defaultStates.
     */
    private void subscribePermission(int permission, Consumer<HashMap<Integer, Integer>> success,
                                     Consumer<Throwable> error) {
        synchronized (stateLock) {
            if (!permissionStates.containsKey(permission))
                permissionStates.put(permission, new PermissionStateSource(permission));
            if (!activeDisposables.containsKey(permission)) {
                activeDisposables.put(permission, new CompositeDisposable());
            }
            // Disposing the previous subscription first means a reload replaces the callbacks
            // rather than duplicating them. Without this, one kind could advance readyCount twice
            // per emission.
            activeDisposables.get(permission).clear();
            final PermissionPresenterImpl self = this;
            activeDisposables.get(permission).add(
                    Observable.combineLatest(
                            appRepository.getStatusCode(),
                            permissionStates.get(permission).getStates(),
                            (ap, states) -> {
                                return combineAppStates(ap, states);
                            }

                    ).concatMap(map -> {
                        return self.fetchSnapshotsFor(map);
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<HashMap<String, Object>>() {
                                @Override
                                public void accept(HashMap<String, Object> map) throws Throwable {
                                    Integer ap = (Integer) map.get("ap");
                                    Integer aps = (Integer) map.get("aps");
                                    HashMap<Integer, Integer> permis =
                                            (HashMap<Integer, Integer>) map.get("map");
                                    // The counter below advances even when success is null or the
                                    // map is missing, so every emission of every kind moves the
                                    // round forward.
                                    if (success != null && permis != null) {
                                        success.accept(permis);
                                    }
                                    // check complete
                                    synchronized (countLock){
                                        ++readyCount;
                                        // Fires on exactly one emission per round, when readyCount
                                        // equals permissionCount (9). Later emissions move past 9
                                        // and do not show the layout again.
                                        if (readyCount == permissionCount&& view!=null){
                                            view.showAccessLayout();
                                        }
                                    }
                                }
                            }, error)
            );
        }
    }

    /**
     * The single entry point for attachView and the three bus handlers.
     */
    private void refreshView() {
        showPermissionUpdate();
    }

    /**
     * Runs removeOperator for the permission ordinal. It then waits for the first status-code and
     * retry-count map and runs onComplete on the main thread. Any earlier request for the same
     * ordinal is disposed first, so only the latest request's action can fire.
     */
    private void requestPermission(int permission, Action onComplete, Consumer<Throwable> error) {
        synchronized (stateLock) {
            if (!pendingDisposables.containsKey(permission))
                pendingDisposables.put(permission, new CompositeDisposable());
            pendingDisposables.get(permission).clear();
            final PermissionPresenterImpl self = this;
            Disposable dis = appRepository.removeOperator(permission)
                    .andThen(appRepository.getStatusCode().concatMap(ap -> self.fetchPermissionForAp(ap)))
                    .firstOrError().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(map -> runAction(onComplete, (HashMap<Integer, Integer>) map));
            pendingDisposables.get(permission).add(dis);
        }
    }

    /**
     * Goes through runIfPresent, so the null actions passed by several enable methods are skipped
     * without failing.
     */
    private static void runAction(Action action, HashMap<Integer, Integer> map) throws Throwable {
        final Action servAction = () -> runIfPresent(action);
        servAction.run();
    }

    private static void runIfPresent(Action action) throws Throwable {
        if (action != null) action.run();
    }

    /**
     * On a stream error the button is still rendered, from the device flags plus defaultStates:
     * ACTIVE (0) and OPTIONAL (202).
     */
    final private void onAppUsageError(Throwable th) throws Throwable {
        applyAppUsage(defaultStates);
    }

    /**
     * The button is GONE unless the service is running with settings applied and app monitoring is
     * on. In that case it is shown enabled, or DISABLED when appConfig.isAppUsageGranted() is true.
     */
    private void applyAppUsage(final HashMap<Integer, Integer> permissions) {
            boolean isVisible = false;
            if (permissionManager.isRunning2() && permissionManager.isSettingsApplied2()) {
                if (permissionManager.isMonitorApp2()) {
                    isVisible = true;
                }
                if (isVisible) {
                    // Show calls receive both slot 0 (state) and slot 1 (status). Hide calls
                    // receive a ButtonState ordinal plus slot 1, a pattern shared by every apply
                    // method.
                    if (!appConfig.isAppUsageGranted()) {
                        if (view != null)
                            view.showAppsUsageStatsButton(permissions.get(0), permissions.get(1));
                    } else {
                        if (view != null)
                            view.hideAppsUsageStatsButton(ButtonState.DISABLED.ordinal(), permissions.get(1));
                    }
                } else {
                    if (view != null)
                        view.hideAppsUsageStatsButton(ButtonState.GONE.ordinal(), permissions.get(1));
                }
            } else {
                if (view != null)
                    view.hideAppsUsageStatsButton(ButtonState.GONE.ordinal(), permissions.get(1));
            }
    }

    /**
     * A single shared fallback map used by every error handler, filled by an anonymous-subclass
     * initializer: slot 0 is ACTIVE (0) and slot 1 is OPTIONAL (202).
     */
    private final HashMap<Integer, Integer> defaultStates = new HashMap<Integer, Integer>() {{
       put(0, PermissionState.PERMISSION_STATE_ACTIVE.ordinal());
       put(1, PermissionStatus.PERMISSION_STATUS_OPTIONAL.getValue());
    }};

    /**
     * Like withPermissionSnapshot, writes "aps" into the given map in place and emits that same
     * map.
     */
    private static ObservableSource fetchStateForAp(HashMap state, Integer aps) throws Throwable {
        state.put("aps", aps);
        return Observable.just(state);
    }

    /**
     * Builds a fresh map holding "ap" for each status code, then emits it once per retry-count
     * value with "aps" added; requestPermission keeps only the first emission.
     */
    private ObservableSource fetchPermissionForAp(Integer ap) throws Throwable {
        HashMap m = new HashMap();
        m.put("ap", ap);
        return appRepository.getRetryCount()
                        .concatMap(aps -> {
                             return fetchStateForAp(m, aps);
                        });
    }

    /**
     * Applies the same defaultStates fallback to the accessibility button.
     */
    final private void onAccServiceError(Throwable th) throws Throwable {
        applyAccService(defaultStates);
    }

    /**
     * Follows the same GONE/DISABLED/enabled rules as applyAppUsage, gated by
     * getAccessibilityStatus2 and appConfig.isAccessibilityEnabled().
     */
    private void applyAccService(final HashMap<Integer, Integer> permissions) {
            if (permissionManager.isRunning2() && permissionManager.isSettingsApplied2()) {
                if (permissionManager.getAccessibilityStatus2()) {
                    if (!appConfig.isAccessibilityEnabled()) {
                        if (view != null)
                            view.showAccessibilityServiceButton(permissions.get(0), permissions.get(1));
                    } else {
                        if (view != null)
                            view.hideAccessibilityServiceButton(ButtonState.DISABLED.ordinal(), permissions.get(1));
                    }
                } else {
                    if (view != null)
                        view.hideAccessibilityServiceButton(ButtonState.GONE.ordinal(), permissions.get(1));
                }
            } else {
                if (view != null)
                    view.hideAccessibilityServiceButton(ButtonState.GONE.ordinal(), permissions.get(1));
            }
    }

    /**
     * Applies the same defaultStates fallback to the audio button.
     */
    final private void onAudioError(Throwable th) throws Throwable {
        applyAudioRecord(defaultStates);
    }

    /**
     * Also requires hasPermissions(1). When the button is visible but appConfig.isRecordAudioGranted() is true, it is
     * disabled with DISABLED_BONUS_0 if getUseAudioDeviceApproval2 is true, otherwise with
     * DISABLED.
     */
    private void applyAudioRecord(final HashMap<Integer, Integer> permissions) {
        boolean isVisible = false;
        // The audio button is gated by hasPermissions(1), while both location buttons use
        // hasPermissions(0).
        if (preferences.hasPermissions(1)) {
            if (permissionManager.isRunning2() && permissionManager.isSettingsApplied2()) {
                if (permissionManager.isAudioRecord2()) {
                    isVisible = true;
                }
            }
        }
        if (isVisible) {
            if (!appConfig.isRecordAudioGranted()) {
                if (view != null)
                    view.showAudioRecordButton(permissions.get(0), permissions.get(1));
            } else {
                if (view != null) {
                    if (permissionManager.getUseAudioDeviceApproval2())
                        view.hideAudioRecordButton(ButtonState.DISABLED_BONUS_0.ordinal(), permissions.get(1));
                    else
                        view.hideAudioRecordButton(ButtonState.DISABLED.ordinal(), permissions.get(1));
                }
            }
        } else {
            if (view != null)
                view.hideAudioRecordButton(ButtonState.GONE.ordinal(), permissions.get(1));
        }
    }

    /**
     * Applies the same defaultStates fallback to the IBO button.
     */
    final private void onIboError(Throwable th) throws Throwable {
        applyIbo(defaultStates);
    }

    /**
     * The enable-or-disable choice here comes from the service wrapper's isIboButtonEnabled rather
     * than from appConfig: true shows the button, false gives DISABLED. The button is GONE when
     * the service is not running with settings applied, or when getIboStatus is false.
     */
    private void applyIbo(final HashMap<Integer, Integer> permissions) {
            if (permissionManager.isRunning2() && permissionManager.isSettingsApplied2()) {
                if (permissionManager.getIboStatus()) {
                    if (permissionManager.isIboButtonEnabled()) {
                        if (view != null)
                            view.showIBOButton(permissions.get(0), permissions.get(1));
                    } else {
                        if (view != null)
                            view.hideIBOButton(ButtonState.DISABLED.ordinal(), permissions.get(1));
                    }
                } else {
                    if (view != null)
                        view.hideIBOButton(ButtonState.GONE.ordinal(), permissions.get(1));
                }
            } else {
                if (view != null)
                    view.hideIBOButton(ButtonState.GONE.ordinal(), permissions.get(1));
            }
    }

    /**
     * Applies the same defaultStates fallback to the location button.
     */
    final private void onLocationError(Throwable th) throws Throwable {
        applyLocation(defaultStates);
    }

    /**
     * The button is shown while location data is required and location is not granted, and becomes
     * DISABLED once granted. When hasPermissions(0) is false it is GONE without checking the
     * service at all.
     */
    private void applyLocation(final HashMap<Integer, Integer> permissions) {
            boolean isVisible = false;
            if (preferences.hasPermissions(0)) {
                if (permissionManager.isRunning2() && permissionManager.isSettingsApplied2()) {
                    if (permissionManager.isLocationDataRequired2()) {
                        isVisible = true;
                    }
                }
                if (isVisible) {
                    if (!appConfig.isLocationGranted()) {
                        if (view != null)
                            view.showLocationButton(permissions.get(0), permissions.get(1));
                    } else {
                        if (view != null)
                            view.hideLocationButton(ButtonState.DISABLED.ordinal(), permissions.get(1));
                    }
                } else {
                    if (view != null)
                        view.hideLocationButton(ButtonState.GONE.ordinal(), permissions.get(1));
                }
            } else {
                if (view != null)
                    view.hideLocationButton(ButtonState.GONE.ordinal(), permissions.get(1));
            }
    }

    /**
     * Applies the same defaultStates fallback to the tracker button.
     */
    final private void onTrackerError(Throwable th) throws Throwable {
        applyLocationTracker(defaultStates);
    }

    /**
     * Visible only when hasPermissions(0) is true, the service is running with settings applied,
     * and getLtStatus is true.
     */
    private void applyLocationTracker(final HashMap<Integer, Integer> permissions) {
            boolean isVisible = false;
            if (preferences.hasPermissions(0)) {
                if (permissionManager.isRunning2() && permissionManager.isSettingsApplied2()) {
                    if (permissionManager.getLtStatus()) {
                        isVisible = true;
                    }
                }
                if (isVisible) {
                    // Enabled only while appConfig.isLocationGranted() is true, the same flag that disables the
                    // location button. The tracker button therefore becomes available once the
                    // location button is disabled.
                    if (!appConfig.isLocationTrackerEnabled() && appConfig.isLocationGranted()) {
                        if (view != null)
                            view.showLocationTrackerButton(permissions.get(0), permissions.get(1));
                    } else {
                        if (view != null)
                            view.hideLocationTrackerButton(ButtonState.DISABLED.ordinal(), permissions.get(1));
                    }
                } else {
                    if (view != null)
                        view.hideLocationTrackerButton(ButtonState.GONE.ordinal(), permissions.get(1));
                }
            } else {
                if (view != null)
                    view.hideLocationTrackerButton(ButtonState.GONE.ordinal(), permissions.get(1));
            }
    }

    /**
     * Applies the same defaultStates fallback to the exact-schedule button.
     */
    final private void onScheduleError(Throwable th) throws Throwable {
        applySchedule(defaultStates);
    }

    /**
     * Visibility depends on the platform level rather than on a service flag. On API 31 (Android
     * 12) or above, with a running and configured service, isExactAlarmAllowed chooses between
     * show and DISABLED. Below 31 the button is GONE.
     */
    private void applySchedule(final HashMap<Integer, Integer> permissions) {
            boolean visible = false;
            if (permissionManager.isRunning2() && permissionManager.isSettingsApplied2()) {
                if (Build.VERSION.SDK_INT >= 31) {
                    visible = true;
                }
            }
            if (visible) {
                if (!appConfig.isExactAlarmAllowed()) {
                    if (view != null)
                        view.showScheduleExactButton(permissions.get(0), permissions.get(1));
                } else {
                    if (view != null)
                        view.hideScheduleExactButton(ButtonState.DISABLED.ordinal(), permissions.get(1));
                }
            } else {
                if (view != null)
                    view.hideScheduleExactButton(ButtonState.GONE.ordinal(), permissions.get(1));
            }
    }

    /**
     * Applies the same defaultStates fallback to the VPN button.
     */
    final private void onVpnError(Throwable th) throws Throwable {
        applyVpn(defaultStates);
    }

    /**
     * The button is offered only while the VPN status flag is on and the VPN service is not
     * running. A running service gives DISABLED, and a flag that is off gives GONE.
     */
    private void applyVpn(final HashMap<Integer, Integer> permissions) {
            boolean isVisible = false;
            if (permissionManager.isRunning2() && permissionManager.isSettingsApplied2()) {
                if (permissionManager.getVpnStatus()) {
                    isVisible = true;
                }
            }
            if (isVisible) {
                if (!permissionManager.isVpnServiceRunning()) {
                    // The button is offered unless both the pause flag and isPausedByUser2 are
                    // true; when both are true it is DISABLED instead.
                    if (!permissionManager.getVpnPause() || !permissionManager.isPausedByUser2()) {
                        // Example: offers one to ten use showVpnButton. From the eleventh offer
                        // on, the count goes 11 to 20 and then stays at 20, and the dialog variant
                        // is used.
                        if (vpnRetryCount < 20) vpnRetryCount++;
                        if (view != null) {
                            if (vpnRetryCount > 10)
                                view.showVpnButtonWithDialog(permissions.get(0), permissions.get(1));
                            else
                                view.showVpnButton(permissions.get(0), permissions.get(1));
                        }
                    } else {
                        if (view != null)
                            view.hideVpnButton(ButtonState.DISABLED.ordinal(), permissions.get(1));
                    }
                } else {
                    if (view != null)
                        view.hideVpnButton(ButtonState.DISABLED.ordinal(), permissions.get(1));
                }
            } else {
                if (view != null)
                    view.hideVpnButton(ButtonState.GONE.ordinal(), permissions.get(1));
            }
    }

    /**
     * Applies the same defaultStates fallback to the browser-plugin button.
     */
    final private void onYandexError(Throwable th) throws Throwable {
        applyYandex(defaultStates);
    }

    /**
     * The browser-plugin button is shown while its status flag is on and the installed preference
     * is false, and becomes DISABLED once that preference is true. It is GONE when the flag is off
     * or the service is not running with settings applied.
     */
    private void applyYandex(final HashMap<Integer, Integer> permissions) {
            boolean isVisible = false;
            if (permissionManager.isRunning2() && permissionManager.isSettingsApplied2()) {
                if (permissionManager.getYandexBrowserPluginStatus2()) {
                    isVisible = true;
                }
            }
            if (isVisible) {
                if (!preferences.getYandexBrowserPluginInstalled()) {
                    if (view != null)
                        view.showYandexBrowserPluginButton(permissions.get(0), permissions.get(1));
                } else {
                    if (view != null)
                        view.hideYandexBrowserPluginButton(ButtonState.DISABLED.ordinal(), permissions.get(1));
                }
            } else {
                if (view != null)
                    view.hideYandexBrowserPluginButton(ButtonState.GONE.ordinal(), permissions.get(1));
            }
    }

    @Override
    public void enableAppUsage() {
        // No follow-up action is given, so nothing runs here when the request completes.
        requestPermission(PermissionType.APP_USAGE.ordinal(),
                null, null);
    }

    @Override
    public void loadAppUsage() {
        // Every load method follows this pattern: subscribePermission with the kind's apply method
        // for data and its error handler for failures.
        final PermissionPresenterImpl self = this;
        subscribePermission(PermissionType.APP_USAGE.ordinal(),
                permissions -> self.applyAppUsage(permissions),
                th -> self.onAppUsageError(th));
    }

    @Override
    public void enableAccessibility() {
        // Advances the capped counter before the request, so getPermissionState rises with each
        // attempt until it reaches 5.
        incrementCounter();
        requestPermission(PermissionType.ACC_SERVICE.ordinal(),
                null, null);
    }

    @Override
    public void loadAccessibility() {
        final PermissionPresenterImpl self = this;
        subscribePermission(PermissionType.ACC_SERVICE.ordinal(),
                permissions -> self.applyAccService(permissions),
                th -> self.onAccServiceError(th));
    }

    @Override
    public void loadAudioRecord() {
        final PermissionPresenterImpl self = this;
        subscribePermission(PermissionType.RECORD_AUDIO_PERMISSION.ordinal(),
                permissions -> self.applyAudioRecord(permissions),
                th -> self.onAudioError(th));
    }

    @Override
    public void reloadAudioRecord() {
        // A reload is a plain re-subscribe; subscribePermission disposes the old stream first.
        loadAudioRecord();
    }

    @Override
    public void enableAudioRecord() {
        final PermissionPresenterImpl self = this;
        // After the request's first result, the service wrapper re-initialises audio recording
        // with the argument -1.
        requestPermission(PermissionType.RECORD_AUDIO_PERMISSION.ordinal(),
                () -> self.reopenAudioSettings(),
                null);
    }

    final private void reopenAudioSettings() throws Throwable {
        permissionManager.reInitAudioRecord2(-1);
    }

    @Override
    public void loadIbo() {
        final PermissionPresenterImpl self = this;
        subscribePermission(PermissionType.IBO.ordinal(),
                permissions -> self.applyIbo(permissions),
                th -> self.onIboError(th));
    }

    @Override
    public void reloadIbo() {
        loadIbo();
    }

    @Override
    public void requestIbo() {
        final PermissionPresenterImpl self = this;
        // On completion the view is asked to retry the IBO button.
        requestPermission(PermissionType.IBO.ordinal(),
                () -> self.retryIbo(),
                null);
    }

    final private void retryIbo() throws Throwable {
        if (view != null)
            view.retryIBOButton();
    }

    @Override
    public void loadLocation() {
        final PermissionPresenterImpl self = this;
        subscribePermission(PermissionType.LOCATION_PERMISSION.ordinal(),
                permissions -> self.applyLocation(permissions),
                th -> self.onLocationError(th));
    }

    @Override
    public void reloadLocation() {
        loadLocation();
    }

    @Override
    public void enableLocation() {
        requestPermission(PermissionType.LOCATION_PERMISSION.ordinal(),
                null, null);
    }

    @Override
    public void loadLocationTracker() {
        final PermissionPresenterImpl self = this;
        subscribePermission(PermissionType.LOCATION_TRACKER.ordinal(),
                permissions -> self.applyLocationTracker(permissions),
                th -> self.onTrackerError(th));
    }

    @Override
    public void enableLocationTracker() {
        requestPermission(PermissionType.LOCATION_TRACKER.ordinal(),
                null, null);
    }

    @Override
    public void markSkipped() {
        // Overwrites the app-usage stat with the fixed value 2 rather than counting.
        preferences.setAppUsageStats(2);
    }

    @Override
    public void markDone() {
        // Overwrites the location tracker request stat with 3; onStop increments the same stat.
        preferences.setLocationTrackerRequestStats(3);
    }

    @Override
    public void incrementOpenCount() {
        // A read-increment-write with no upper bound; retryVpn later overwrites this stat with
        // 1000.
        int openCount = preferences.getVPNRequestStats();
        preferences.setVPNRequestStats(++openCount);
    }

    @Override
    public void markCompleted() {
        // Overwrites the accessibility request stat with 5; incrementDismissCount increments the
        // same stat.
        preferences.setAccessibilityServiceRequestStats(5);
    }

    @Override
    public void incrementDismissCount() {
        // An increment with no upper bound, unlike incrementCounter.
        int ignoreCount = preferences.getAccessibilityServiceRequestStats();
        preferences.setAccessibilityServiceRequestStats(ignoreCount + 1);
    }

    /**
     * Runs after a VPN request completes: it stores 1000 in the VPN request stat, starts the VPN
     * service, and then lets the view retry its button.
     */
    private void retryVpn() throws Throwable {
        preferences.setVPNRequestStats(1000);
        permissionManager.startVpnService();
        if (view != null)
            view.retryVpnButton();
    }

    @Override
    public void loadVpn() {
        final PermissionPresenterImpl self = this;
        subscribePermission(PermissionType.VPN_SERVICE.ordinal(),
                permissions -> self.applyVpn(permissions),
                th -> self.onVpnError(th));
    }

    @Override
    public void refreshVpn() {
        loadVpn();
    }

    @Override
    public void enableVpnService() {
        final PermissionPresenterImpl self = this;
        requestPermission(PermissionType.VPN_SERVICE.ordinal(),
                () -> self.retryVpn(),
                null);
    }

    @Override
    public Intent getVpnServiceIntent() {
        // Returns the service wrapper's intent directly.
        return permissionManager.getVpnServiceIntent2();
    }

    @Override
    public void loadScheduleExact() {
        final PermissionPresenterImpl self = this;
        subscribePermission(PermissionType.SCHEDULE_EXACT_PERMISSION.ordinal(),
                permissions -> self.applySchedule(permissions),
                th -> self.onScheduleError(th));
    }

    @Override
    public void reloadScheduleExact() {
        loadScheduleExact();
    }

    @Override
    public void enableScheduleExact() {
        requestPermission(PermissionType.SCHEDULE_EXACT_PERMISSION.ordinal(),
                null, null);
    }

    @Override
    public void showPermissionUpdate() {
        // Without applied settings, only the no-settings message is shown and no stream starts.
        if (permissionManager.isSettingsApplied2()) {
            if (view != null)
                view.showUpdateLayout(R.string.permission_update);
            // reset counter
            synchronized (countLock) {
                // Reset before the nine loads, so the access layout fires once nine emissions have
                // been counted in this round.
                readyCount = 0;
            }
            loadIbo();
            loadVpn();
            loadAppUsage();
            loadAccessibility();
            loadLocationTracker();
            loadYandexPlugin();
            loadAudioRecord();
            loadLocation();
            loadScheduleExact();
        } else {
            if (view != null)
                view.showUpdateLayout(R.string.permission_no_settings);
        }
    }

    @Override
    public void loadYandexPlugin() {
        final PermissionPresenterImpl self = this;
        subscribePermission(PermissionType.YANDEX_BROWSER_PLUGIN.ordinal(),
                permissions -> self.applyYandex(permissions),
                th -> self.onYandexError(th));
    }

    @Override
    public void enableYandexPlugin() {
        int appUsageStats = preferences.getAppUsageStats() + 1;
        preferences.setAppUsageStats(appUsageStats);
    }

    @Override
    public void onStart() {
        // On every start, enables the browser plugin through the service wrapper and increments
        // the plugin request stat without a cap.
        permissionManager.enableYandexBrowserPlugin2();
        int yandexRequestStats = preferences.getYandexBrowserPluginRequestStats();
        preferences.setYandexBrowserPluginRequestStats(++yandexRequestStats);
    }

    @Override
    public void onStop() {
        // Incremented on every stop; markDone overwrites the same stat with 3.
        int locationRequestStats = preferences.getLocationTrackerRequestStats();
        preferences.setLocationTrackerRequestStats(++locationRequestStats);
    }

    @Override
    public void postAccessGrantComplete() {
        // Posts to the shared bus; none of this presenter's handlers takes this event type.
        eventBus.post(new BusEvents.AccessGrantComplete());
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops bus events from triggering a refresh while the rest is torn
        // down.
        eventBus.unregister(this);
        view = null;
        Iterator<Map.Entry<Integer, CompositeDisposable>> iterator = activeDisposables.entrySet().iterator();
        while (iterator.hasNext()) {
            // clear on a CompositeDisposable disposes the streams it holds. Emptying the maps
            // afterwards means a later load would build new containers.
            iterator.next().getValue().clear();
        }
        activeDisposables.clear();
        iterator = pendingDisposables.entrySet().iterator();
        while (iterator.hasNext()) {
            iterator.next().getValue().clear();
        }
        pendingDisposables.clear();
        disposables.clear();
    }

    // methods for EventBus bus
    @Subscribe
    public void onServiceBound(BusEvents.ServiceBoundEvent event) {
        // All three handlers refresh only while view is non-null, that is, before onDestroy. Under
        // EventBus's default thread mode they run on the posting thread.
        if(view != null) {
            refreshView();
        }
    }

    @Subscribe
    public void onSettingsUpdateEvent(BusEvents.SettingsUpdateEvent event) {
        // A settings change reruns the full refresh, which re-checks isSettingsApplied2 and may
        // switch to the no-settings message.
        if(view != null) {
            refreshView();
        }
    }

    @Subscribe
    public void onYandexBrowserPluginInstalled(BusEvents.YandexBrowserPluginInstalled event) {
        if(view != null) {
            refreshView();
        }
    }

}
