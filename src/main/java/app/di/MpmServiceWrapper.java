package app.di;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.VpnService;
import android.os.PowerManager;
import android.os.RemoteException;

import com.galvadex.mpmdagger.app.config.AppConfig;
import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmlib.ThreadCommonStorage;
import com.galvadex.mpmlib.preferences.MpmServicePreferences;
import com.galvadex.mpmlib.service.App2BrowserThread;
import com.galvadex.mpmlib.service.AudioRecordingControlThread;
import com.galvadex.mpmlib.service.IMpmService;
import com.galvadex.mpmlib.util.MpmProfile;

import java.io.File;

import io.reactivex.rxjava3.core.Completable;

/**
 * The app's view of the metering library: MobilePeopleMeter.StateHolder (null until every
 * required permission is granted and fullInit has run), its service and the settings the service
 * applied. The service event handler is handed to each new StateHolder the first time it is seen,
 * so service events reach the app's bus also after a fullInit from the permission screen.
 */
public class MpmServiceWrapper {
    private final ServiceEventHandlerProvider eventHandlerProvider;
    private final AppConfig config;
    private MobilePeopleMeter.StateHolder handlerOwner = null;

    public MpmServiceWrapper(ServiceEventHandlerProvider eventHandlerProvider, AppConfig config) {
        this.eventHandlerProvider = eventHandlerProvider;
        this.config = config;
    }

    private synchronized MobilePeopleMeter.StateHolder stateHolder() {
        MobilePeopleMeter.StateHolder holder = MobilePeopleMeter.getStateHolder();
        if (holder != null && holder != handlerOwner) {
            holder.setServiceCallbackHandler(eventHandlerProvider.getServiceEventHandler());
            handlerOwner = holder;
        }
        return holder;
    }

    private MpmProfile settings() {
        MobilePeopleMeter.StateHolder holder = stateHolder();
        return holder == null ? null : holder.getServiceSettings();
    }

    /** The library is set up: its permissions were granted and fullInit ran. */
    public boolean isServiceAvailable() {
        return stateHolder() != null;
    }

    public boolean isLibraryInitialised() {
        MobilePeopleMeter.StateHolder holder = stateHolder();
        return holder != null && holder.isMPMInitialised();
    }

    public boolean isServiceConnected() {
        MobilePeopleMeter.StateHolder holder = stateHolder();
        return holder != null && holder.isConnectedToService();
    }

    public boolean isServiceBound() {
        return isServiceConnected();
    }

    public void bindService() {
        MobilePeopleMeter.StateHolder holder = stateHolder();
        if (holder != null) {
            holder.doBindService();
        }
    }

    /** Binds the library's service and starts it; a running service keeps its workers. */
    public void startService() {
        bindService();
        // the same start as the VPN's restart
        startVpnService();
    }

    public boolean isRunning2() {
        MobilePeopleMeter.StateHolder holder = stateHolder();
        IMpmService service = holder == null ? null : holder.getService();
        try {
            return service != null && service.isRunning();
        } catch (RemoteException e) {
            return false;
        }
    }

    public boolean isServiceRunning() {
        return isRunning2();
    }

    /** The service has received and applied its settings. */
    public boolean isSettingsApplied2() {
        return settings() != null;
    }

    public boolean isMonitorApp2() {
        MpmProfile s = settings();
        return s != null && s.getMonitorApp();
    }

    public boolean getAccessibilityStatus2() {
        MpmProfile s = settings();
        return s != null && s.getAccessibilityStatus();
    }

    public boolean isAudioRecord2() {
        MpmProfile s = settings();
        return s != null && s.getAudioRecordStatus();
    }

    /** Recording uses an audio device the participant has approved. */
    public boolean getUseAudioDeviceApproval2() {
        MpmProfile s = settings();
        return s != null && s.getUseAudioDevice() != 0 && MpmServicePreferences.getAudioDeviceApproved();
    }

    public boolean getIboStatus() {
        MpmProfile s = settings();
        return s != null && s.getIBOButton();
    }

    /** The battery-optimisation button is live while the app is still optimised. */
    public boolean isIboButtonEnabled() {
        Context context = MobilePeopleMeter.getContext();
        if (context == null) {
            return false;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && !pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    public boolean isLocationDataRequired2() {
        MpmProfile s = settings();
        return s != null && s.getLocationDataStatus();
    }

    public boolean getLtStatus() {
        MpmProfile s = settings();
        return s != null && s.getLocationTrackerStatus();
    }

    public boolean getVpnStatus() {
        MpmProfile s = settings();
        return s != null && s.getVPNStatus();
    }

    public boolean getVpnPause() {
        MpmProfile s = settings();
        return s != null && s.getVPNPause();
    }

    public boolean isPausedByUser2() {
        return MpmServicePreferences.getLongPauseAlarm();
    }

    /** The settings offer the participant the pause toggle. */
    public boolean isPauseButton2() {
        MpmProfile s = settings();
        return s != null && s.getPauseButton();
    }

    /** The settings offer the participant the record toggle. */
    public boolean isRecordButton2() {
        MpmProfile s = settings();
        return s != null && s.getRecordButton();
    }

    /**
     * The participant's pause: the service's recording holds while it is set (unless its settings
     * ignore pauses) and the service lifts it when its settings no longer offer the pause button.
     */
    public void setPausedByUser2(boolean paused) {
        MpmServicePreferences.setLongPauseAlarm(paused);
    }

    /** The files of the permanent folder that wait for the next upload. */
    public int getFilesToUpload() {
        String folder = MobilePeopleMeter.getFpPermanentFolder();
        File[] files = folder == null ? null : new File(folder).listFiles(File::isFile);
        return files == null ? 0 : files.length;
    }

    /** The device's clock differs from the server's (the delta of the last time check) by over five minutes. */
    public boolean isTimeWrong2() {
        return Math.abs(MpmServicePreferences.getTimeDelta()) > 5 * 60 * 1000L;
    }

    public boolean getYandexBrowserPluginStatus2() {
        MpmProfile s = settings();
        return s != null && s.getYandexBrowserPluginStatus();
    }

    /** A VPN is the active network's transport. */
    public boolean isVpnServiceRunning() {
        Context context = MobilePeopleMeter.getContext();
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm == null ? null : cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    /** The system's VPN consent screen, or null when consent was already given. */
    public Intent getVpnServiceIntent2() {
        Context context = MobilePeopleMeter.getContext();
        return context == null ? null : VpnService.prepare(context);
    }

    /** Restarts the service, which sets up its VPN from the applied settings. */
    public void startVpnService() {
        MobilePeopleMeter.StateHolder holder = stateHolder();
        if (holder != null) {
            holder.startMpmService(null);
        }
    }

    /** Counts the request and has the service's browser thread open the plugin's page. */
    public void enableYandexBrowserPlugin2() {
        MpmServicePreferences.setYandexBrowserPluginRequestStats(MpmServicePreferences.getYandexBrowserPluginRequestStats() + 1);
        MobilePeopleMeter.getTCS().setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_APP_2_BROWSER,
                App2BrowserThread.MpmApp2BrowserMessages.MSG_INSTALL_YBP);
    }

    /** Asks the audio control thread to set recording up again (-1: with the current settings; 1/0: raw recording on/off). */
    public void reInitAudioRecord2(int value) {
        MobilePeopleMeter.getTCS().setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_AUDIO_CONTROL,
                AudioRecordingControlThread.MpmARCMessages.MSG_FINGERPRINT_WRITE_ERROR, value);
    }

    /** The audio control thread writes the raw recording. */
    public boolean isRawRecording2() {
        return AudioRecordingControlThread.isRawRecording();
    }

    /**
     * Sends a message to one of the service's threads: thread is a ThreadCommonStorage.MpmThreadType
     * ordinal, what the message code of that thread. A thread that is not running drops it.
     */
    public void sendMessage(int thread, int what, String data) {
        MobilePeopleMeter.getTCS().setEvent(ThreadCommonStorage.MpmThreadType.values()[thread], what, data);
    }

    /** Stops the service and clears its data; the participant registers again afterwards. */
    public Completable resetRegistration() {
        return Completable.fromAction(() -> {
            MobilePeopleMeter.StateHolder holder = stateHolder();
            if (holder != null) {
                holder.stopMpmServiceAndWait(true);
            }
        });
    }

    // The five reminder buttons of the drawer: VPN consent, usage access, location services,
    // accessibility and the browser plugin. Each applies while its feature is switched on and
    // its permission is not yet granted.

    public boolean isFirstPermissionApplicable() {
        return getVpnStatus();
    }

    public boolean isFirstPermissionGranted() {
        return getVpnServiceIntent2() == null;
    }

    public void markFirstPermissionHandled() {
        MpmServicePreferences.setVPNRestartFailed(0);
    }

    public boolean isSecondPermissionApplicable() {
        return isMonitorApp2() && !config.isAppUsageGranted();
    }

    public boolean isThirdPermissionApplicable() {
        return getLtStatus() && !config.isLocationTrackerEnabled();
    }

    public boolean isFourthPermissionApplicable() {
        return getAccessibilityStatus2() && !config.isAccessibilityEnabled();
    }

    public boolean isFifthPermissionApplicable() {
        return getYandexBrowserPluginStatus2() && !MpmServicePreferences.getYandexBrowserPluginInstalled();
    }

    public void markFifthPermissionRequested() {
        MpmServicePreferences.setYandexBrowserPluginInstalledTimestamp(System.currentTimeMillis());
    }
}
