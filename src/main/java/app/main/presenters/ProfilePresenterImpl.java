package app.main.presenters;

import android.content.Intent;

import com.galvadex.mpmdagger.app.config.AppConfig;
import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmlib.ThreadCommonStorage;
import com.galvadex.mpmlib.service.MonitorHandler;
import com.galvadex.mpmlib.service.MpmService;
import com.galvadex.mpmpanel.app.bus.BusEvents;
import com.galvadex.mpmpanel.ui.NullView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import app.di.MpmServiceWrapper;
import app.di2.MpmSettings;
import app.login.OperatorService;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Presenter of the profile screen: the participant's ids, the upload state, the service's
 * messages (from the bus) and the access level. Its actions follow what ProfileFragment wires to
 * them: the send-files button calls onWrongTimeDismissed, the pause toggle onPauseButtonChecked
 * (on) and onPauseButtonClicked (off), the raw-record toggle onConnectionRetry (on) and
 * onFileUploadRequested (off), a later resume onVpnOverrideClicked.
 */
public class ProfilePresenterImpl implements ProfilePresenter {

    /** How the access level for the permission row is found (see LoginRepositoryImpl.getSettingsMap). */
    public enum AppKillerMode {
        AAP_SETTINGS_TYPE,
        AAP_ACCESS_TYPE,
        AAP_NONE_WITH_SERVICE_TYPE,
        AAP_NONE_WITHOUT_SERVICE_TYPE
    }

    private final OperatorService repository;
    private final AppConfig config;
    private final MpmServiceWrapper appState;
    private final MpmSettings settings;
    private final EventBus eventBus;
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    private ProfileView view = NullView.get();

    public ProfilePresenterImpl(OperatorService repository, AppConfig config, MpmServiceWrapper appState, MpmSettings settings, EventBus eventBus) {
        this.repository = repository;
        this.config = config;
        this.appState = appState;
        this.settings = settings;
        this.eventBus = eventBus;
        this.eventBus.register(this);
    }

    @Override
    public void attachView(ProfileView view) {
        this.view = view;
        refresh();
    }

    @Override
    public void detachView() {
        subscriptions.clear();
        view = NullView.get();
    }

    @Override
    public void onDestroy() {
        eventBus.unregister(this);
        subscriptions.clear();
        view = NullView.get();
    }

    private void refresh() {
        view.setPauseButtonState(appState.isPausedByUser2());
        view.setRawRecordButtonState(appState.isRawRecording2());
        // the pause toggle stays while paused, so that the participant can resume
        if (appState.isPauseButton2() && (appState.isServiceRunning() || appState.isPausedByUser2())) {
            view.showPauseButton();
        } else {
            view.hidePauseButton();
        }
        if (appState.isRecordButton2() && appState.isAudioRecord2()) {
            view.showRawRecordButton();
        } else {
            view.hideRawRecordButton();
        }
        if (settings.getLocationTrackerColdStartStatus()) {
            view.showLocationTrackerColdStart();
        } else {
            view.hideLocationTrackerColdStart();
        }
        if (appState.isTimeWrong2()) {
            view.showWrongTime();
        } else {
            view.hideWrongTime();
        }
        String killerApp = settings.getKillerApp();
        if (killerApp != null && killerApp.length() > 0) {
            view.setMessageAppKillerFound(killerApp);
            view.showAppKillerFound();
        } else {
            view.hideAppKillerFound();
        }
        showUploadState();

        subscriptions.add(Observable.combineLatest(repository.getSessionKey(), repository.getSessionId(),
                        (login, householdId) -> new String[] {login, householdId})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ids -> view.displayCredentials(config.getDeviceId(), ids[1], ids[0]), ProfilePresenterImpl::ignoreError));

        AppKillerMode mode = appState.isServiceRunning() ? AppKillerMode.AAP_ACCESS_TYPE : AppKillerMode.AAP_NONE_WITHOUT_SERVICE_TYPE;
        subscriptions.add(repository.getSettingsMap(mode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(map -> {
                    view.displayProfileData(map);
                    view.checkLastMessageTableVisibility();
                }, ProfilePresenterImpl::ignoreError));
    }

    /** The files waiting for the upload, the dates of the last message and server connection. */
    private void showUploadState() {
        view.displayFilesToUpload(appState.getFilesToUpload());
        view.displayLastMessageTimestamp(settings.getLastMessageDate());
        view.displayLastServerConnectionTimestamp(settings.getLastServerConnectionDate());
        view.checkLastMessageTableVisibility();
    }

    /** The pause toggle switched on: the measuring pauses. */
    @Override
    public void onPauseButtonChecked() {
        appState.setPausedByUser2(true);
        view.setPauseButtonState(true);
    }

    /** The pause toggle switched off: the measuring resumes. */
    @Override
    public void onPauseButtonClicked() {
        appState.setPausedByUser2(false);
        view.setPauseButtonState(false);
    }

    @Override
    public void onRawRecordButtonClicked() {
        appState.reInitAudioRecord2(appState.isRawRecording2() ? 0 : 1);
        view.setRawRecordButtonState(appState.isRawRecording2());
    }

    /** Installs the browser plugin. */
    @Override
    public void onStart() {
        appState.enableYandexBrowserPlugin2();
    }

    /**
     * The raw-record toggle switched on: the service's audio thread starts writing the raw file.
     * The toggle shows the thread's state, again when the thread reports the change (event 22).
     */
    @Override
    public void onConnectionRetry() {
        appState.reInitAudioRecord2(1);
        view.setRawRecordButtonState(appState.isRawRecording2());
    }

    /** Long press on send-files: the service builds and sends its log report. */
    @Override
    public void onAppReportRequested() {
        view.showAppReportProgress();
        MobilePeopleMeter.getTCS().setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_MONITOR, MonitorHandler.MpmMonitorMessages.MSG_LOG_REPORT);
    }

    /** A resume after the first one: shows the state again. */
    @Override
    public void onVpnOverrideClicked() {
        subscriptions.clear();
        refresh();
    }

    /** A screenshot of the screen: stored with the files the service uploads. */
    @Override
    public void onFileDataReceived(byte[] content) {
        String folder = MobilePeopleMeter.getFpPermanentFolder();
        if (folder == null) {
            return;
        }
        File file = new File(folder, "screenshot_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        } catch (IOException e) {
            view.updateError(e.getMessage());
        }
    }

    /** The raw-record toggle switched off: the raw file is closed and left for the upload. */
    @Override
    public void onFileUploadRequested() {
        appState.reInitAudioRecord2(0);
        view.setRawRecordButtonState(appState.isRawRecording2());
    }

    /** The send-files button: asks the service to upload now. */
    @Override
    public void onWrongTimeDismissed() {
        MobilePeopleMeter.StateHolder holder = MobilePeopleMeter.getStateHolder();
        if (holder != null) {
            view.showFileUploadInProgress();
            holder.startMpmService(new Intent(MobilePeopleMeter.getContext(), MpmService.class)
                    .setAction(MobilePeopleMeter.INTENT_ACTION_MONITOR_UPLOAD_ALARM));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilesUploaded(BusEvents.FilesUploadedEvent event) {
        view.hideFileUploadInProgress(event.getMessage());
        view.showConnectionSuccess();
        view.hideConnectionError();
        showUploadState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilesUploadError(BusEvents.FilesUploadErrorEvent event) {
        view.hideFileUploadInProgressSilently();
        view.updateError(event.getMessage());
        showUploadState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionError(BusEvents.ConnectionErrorEvent event) {
        view.setMessageConnectionErrorNoConnection();
        view.showConnectionError();
        view.hideConnectionSuccess();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateError(BusEvents.UpdateErrorEvent event) {
        view.updateError(event.getMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppReportStart(BusEvents.AppReportGenerationStartEvent event) {
        view.showAppReportProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppReportEnd(BusEvents.AppReportGenerationEndEvent event) {
        view.hideAppReportProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppReportLimitExceeded(BusEvents.AppReportGenerationFailedLimitExceededEvent event) {
        view.hideAppReportProgress();
        view.showAppReportGenerationFailedLimitExceededMessage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserPauseRemoved(BusEvents.UserPauseRemovedEvent event) {
        view.setPauseButtonState(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationTrackerColdStart(BusEvents.LocationTrackerColdStartUpdateEvent event) {
        refresh();
    }

    /** New settings (from an upload's answer) decide again which toggles and rows show. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingsUpdate(BusEvents.SettingsUpdateEvent event) {
        subscriptions.clear();
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceStopped(BusEvents.ServiceStoppedEvent event) {
        if (!appState.isPausedByUser2()) {
            view.hidePauseButton();
        }
    }

    private static void ignoreError(Throwable e) {
    }
}
