package com.galvadex.mpmlib.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmlib.ThreadCommonStorage;
import com.galvadex.mpmlib.preferences.MpmServicePreferences;
import com.galvadex.mpmlib.util.MpmProfile;
import com.galvadex.mpmlib.util.SensorReader;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The measuring service. Its main-thread handler is the MPM_SERVICE_THREAD_UI handler of the
 * library's threads: events sent there reach every registered client's ICallback, and
 * preference updates sent there are stored.
 * Started, it runs in the foreground (event 1) and starts the workers that the settings profile
 * and the preferences enable; the alarms the main loop sets come back as INTENT_ACTION_* starts.
 * Destroyed, it quits them (event 2) and releases the stop semaphore.
 */
public class MpmService extends Service {
    private static final String TAG = MpmService.class.getSimpleName();

    /**
     * msg.what is the ordinal, so reordering these constants changes what each code means.
     */
    public enum MpmServiceMessages {
        MSG_UPDATE_PREFERENCES,
        MSG_SET_EVENT
    }

    public enum MpmServicePreferenceType {
        YANDEX_BROWSER_PLUGIN_INSTALLED,
        YANDEX_BROWSER_PLUGIN_INSTALLED_TS
    }

    public enum MpmServiceEventParamType {
        EVENT,
        VALUE
    }

    private static final String NOTIFICATION_CHANNEL_ID = "mpm_service";
    private static final int NOTIFICATION_ID = 1;

    private final RemoteCallbackList<ICallback> mCallbacks = new RemoteCallbackList<>();
    private volatile boolean mRunning = false;
    private Handler mHandler = null;

    private MonitorHandler mMonitor = null;
    private MainLoopThread mMainLoop = null;
    private SensorReader mSensorReader = null;
    private AudioTimeOutControlThread mAudioTimeOut = null;
    private AudioRecordingControlThread mAudioControl = null;
    private App2BrowserThread mApp2Browser = null;
    private BleDevicesThread mBleDevices = null;

    /**
     * The main loop's alarms: each one starts this service again with its INTENT_ACTION_*.
     */
    private final MainLoopThreadListener mAlarmListener = new MainLoopThreadListener() {
        @Override
        void onSetAudioAlarm(int interval) {
            setAlarm(MobilePeopleMeter.INTENT_ACTION_AUDIO_RECORD_SWITCH_ALARM, interval);
        }

        @Override
        void onCancelAudioAlarm() {
            cancelAlarm(MobilePeopleMeter.INTENT_ACTION_AUDIO_RECORD_SWITCH_ALARM);
        }

        @Override
        void onSetLocationTrackerAlarm(int interval) {
            setAlarm(MobilePeopleMeter.INTENT_ACTION_LOCATION_TRACKER_ALARM, interval);
        }

        @Override
        void onCancelLocationTrackerAlarm() {
            cancelAlarm(MobilePeopleMeter.INTENT_ACTION_LOCATION_TRACKER_ALARM);
        }

        @Override
        void onSetMonitorAlarm() {
            setAlarm(MobilePeopleMeter.INTENT_ACTION_MONITOR_ALARM, AlarmManager.INTERVAL_FIFTEEN_MINUTES);
        }

        @Override
        void onCancelMonitorAlarm() {
            cancelAlarm(MobilePeopleMeter.INTENT_ACTION_MONITOR_ALARM);
        }

        @Override
        void onSetMonitorUploadAlarm() {
            setAlarm(MobilePeopleMeter.INTENT_ACTION_MONITOR_UPLOAD_ALARM, getAutoUploadDelay());
        }

        @Override
        void onCancelMonitorUploadAlarm() {
            cancelAlarm(MobilePeopleMeter.INTENT_ACTION_MONITOR_UPLOAD_ALARM);
        }
    };

    private final IMpmService.Stub mBinder = new IMpmService.Stub() {
        @Override
        public void registerCallback(ICallback cb) {
            if (cb != null) {
                mCallbacks.register(cb);
            }
        }

        @Override
        public void unregisterCallback(ICallback cb) {
            if (cb != null) {
                mCallbacks.unregister(cb);
            }
        }

        @Override
        public boolean isRunning() {
            return mRunning;
        }
    };

    private class UiHandler extends Handler {
        private final MpmServiceMessages[] mServiceMessages = MpmServiceMessages.values();

        UiHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what >= mServiceMessages.length) {
                return;
            }
            HashMap<String, Object> map = MobilePeopleMeter.getTCS().bundleToMap((Bundle) msg.obj);
            switch (mServiceMessages[msg.what]) {
                case MSG_UPDATE_PREFERENCES:
                    updatePreferences(map);
                    break;
                case MSG_SET_EVENT:
                    Object event = map.get(MpmServiceEventParamType.EVENT.toString());
                    Object value = map.get(MpmServiceEventParamType.VALUE.toString());
                    if (event != null) {
                        sendEvent(((Number) event).intValue(), value == null ? 0L : ((Number) value).longValue());
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MpmServicePreferences.updateSharedPreferences(this);
        mHandler = new UiHandler();
        setUiHandler(mHandler);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!mRunning) {
            startForeground(NOTIFICATION_ID, buildNotification());
            mRunning = true;
            startWorkers();
            sendEvent(ServiceEvents.EVENT_SERVICE_STARTED, System.currentTimeMillis());
        }
        String action = intent == null ? null : intent.getAction();
        if (MobilePeopleMeter.INTENT_ACTION_MONITOR_ALARM.equals(action)) {
            MobilePeopleMeter.getTCS().setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_MONITOR, MonitorHandler.MpmMonitorMessages.MSG_SAVE_DATA);
        } else if (MobilePeopleMeter.INTENT_ACTION_MONITOR_UPLOAD_ALARM.equals(action)) {
            MobilePeopleMeter.getTCS().setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_MONITOR, MonitorHandler.MpmMonitorMessages.MSG_UPLOAD);
        } else if (MobilePeopleMeter.INTENT_ACTION_AUDIO_RECORD_SWITCH_ALARM.equals(action)) {
            MobilePeopleMeter.getTCS().setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_AUDIO_CONTROL, AudioRecordingControlThread.MpmARCMessages.MSG_FINGERPRINT_WRITE_ERROR, -1);
        } else if (MobilePeopleMeter.INTENT_ACTION_PREFERENCES_UPDATED.equals(action)) {
            HashMap<String, Object> preferences = new HashMap<>();
            preferences.put(SensorReader.MpmServicePreferenceType.SHAKE_DETECTOR_THRESHOLD.toString(), MpmServicePreferences.getShakeDetectorThreshold());
            MobilePeopleMeter.getTCS().setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_SENSOR_READER, SensorReader.SensorReaderMessages.MSG_UPDATE_VALUES_FROM_PREFERENCES, MobilePeopleMeter.getTCS().mapToBundle(preferences));
        }
        return START_STICKY;
    }

    private Notification buildNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence label = getApplicationInfo().loadLabel(getPackageManager());
        manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID, label, NotificationManager.IMPORTANCE_LOW));
        Notification.Builder builder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.stat_notify_sync)
                .setContentTitle(label)
                .setOngoing(true);
        Class activityClass = MobilePeopleMeter.getActivityClass();
        if (activityClass != null) {
            builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, activityClass), PendingIntent.FLAG_IMMUTABLE));
        }
        return builder.build();
    }

    /**
     * The profile the library parsed from the stored settings; its defaults until the first
     * settings arrive.
     */
    private static MpmProfile getProfile() {
        MobilePeopleMeter.StateHolder stateHolder = MobilePeopleMeter.getStateHolder();
        MpmProfile profile = stateHolder == null ? null : stateHolder.getServiceSettings();
        return profile != null ? profile : new MpmProfile(null);
    }

    /**
     * A pause the participant set stays only while the profile offers the pause button; otherwise
     * it is removed (event 26).
     */
    public static void checkUserPause(MpmProfile profile) {
        if (MpmServicePreferences.getLongPauseAlarm() && !profile.getPauseButton()) {
            MpmServicePreferences.setLongPauseAlarm(false);
            postEvent(ServiceEvents.EVENT_USER_PAUSE_REMOVED, 0L);
        }
    }

    private void startWorkers() {
        MpmProfile profile = getProfile();
        checkUserPause(profile);
        ThreadCommonStorage tcs = MobilePeopleMeter.getTCS();
        tcs.setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_LOGGER, LoggerThread.MpmLoggerMessages.MSG_UPDATE_LOGGING_STATUS, profile.getLoggerStatus());
        mMonitor = new MonitorHandler(this, profile);
        mMonitor.start();
        if (MpmServicePreferences.getMobilityTimerEnabled()) {
            mSensorReader = new SensorReader(this, MpmServicePreferences.getMobilityTimerDelay(), MpmServicePreferences.getShakeDetectorThreshold());
            mSensorReader.start();
            tcs.setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_SENSOR_READER, SensorReader.SensorReaderMessages.MSG_START_ACCELEROMETER_LISTENING);
            if (profile.getHeartBeatSensorStatus() != 0) {
                tcs.setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_SENSOR_READER, SensorReader.SensorReaderMessages.MSG_START_LIGHT_LISTENING);
                tcs.setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_SENSOR_READER, SensorReader.SensorReaderMessages.MSG_START_SIGNIFICANT_MOTION_LISTENING);
            }
        }
        if (profile.getAudioRecordStatus()) {
            mAudioTimeOut = new AudioTimeOutControlThread();
            mAudioTimeOut.start();
            mAudioControl = new AudioRecordingControlThread(profile);
            mAudioControl.start();
        }
        if (profile.getYandexBrowserPluginStatus()) {
            mApp2Browser = new App2BrowserThread();
            mApp2Browser.start();
        }
        if (!TextUtils.isEmpty(MpmServicePreferences.getCheckedBlePlug()) || !TextUtils.isEmpty(MpmServicePreferences.getCheckedBleIR())) {
            mBleDevices = new BleDevicesThread();
            mBleDevices.start();
        }
        mMainLoop = new MainLoopThread(this, mAlarmListener, profile.getAutoUpload() && MpmServicePreferences.isAutouploadEnabled());
        mMainLoop.start();
    }

    /**
     * Quits the workers in the reverse order of their start; the monitor goes last, so it still
     * takes what the others send while they stop.
     */
    private void stopWorkers() {
        LooperThread[] workers = {mMainLoop, mBleDevices, mApp2Browser, mAudioControl, mAudioTimeOut, mSensorReader, mMonitor};
        for (LooperThread worker : workers) {
            if (worker != null) {
                worker.quit();
            }
        }
        mMainLoop = null;
        mBleDevices = null;
        mApp2Browser = null;
        mAudioControl = null;
        mAudioTimeOut = null;
        mSensorReader = null;
        mMonitor = null;
    }

    /**
     * The upload delay of the time of day: morning 6-12, day 12-18, evening 18-24, night 0-6.
     */
    private static long getAutoUploadDelay() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour < 6) {
            return MpmServicePreferences.getAutouploadDelayNight();
        } else if (hour < 12) {
            return MpmServicePreferences.getAutouploadDelayMorning();
        } else if (hour < 18) {
            return MpmServicePreferences.getAutouploadDelayDay();
        }
        return MpmServicePreferences.getAutouploadDelayEvening();
    }

    private PendingIntent getAlarmIntent(String action) {
        return PendingIntent.getService(this, 0, new Intent(this, MpmService.class).setAction(action),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void setAlarm(String action, long interval) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, getAlarmIntent(action));
    }

    private void cancelAlarm(String action) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(getAlarmIntent(action));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        if (mRunning) {
            stopWorkers();
            stopForeground(true);
            sendEvent(ServiceEvents.EVENT_SERVICE_STOPPED, System.currentTimeMillis());
        }
        mRunning = false;
        setUiHandler(null);
        mCallbacks.kill();
        super.onDestroy();
        MobilePeopleMeter.StateHolder stateHolder = MobilePeopleMeter.getStateHolder();
        if (stateHolder != null) {
            stateHolder.releaseStopMPMServiceSemaphore();
        }
    }

    /**
     * Sends the event to every registered client.
     */
    void sendEvent(int event, long value) {
        int n = mCallbacks.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                try {
                    mCallbacks.getBroadcastItem(i).eventHandler(event, value);
                } catch (RemoteException e) {
                    // the client is gone; RemoteCallbackList drops it
                }
            }
        } finally {
            mCallbacks.finishBroadcast();
        }
    }

    /**
     * Sends the event to the clients from any thread, through the UI handler's MSG_SET_EVENT.
     */
    public static void postEvent(int event, long value) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(MpmServiceEventParamType.EVENT.toString(), event);
        map.put(MpmServiceEventParamType.VALUE.toString(), value);
        MobilePeopleMeter.getTCS().setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_UI, MpmServiceMessages.MSG_SET_EVENT, MobilePeopleMeter.getTCS().mapToBundle(map));
    }

    private void updatePreferences(HashMap<String, Object> preferences) {
        Object installed = preferences.get(MpmServicePreferenceType.YANDEX_BROWSER_PLUGIN_INSTALLED.toString());
        if (installed != null) {
            MpmServicePreferences.setYandexBrowserPluginInstalled((Boolean) installed);
            sendEvent(ServiceEvents.EVENT_YANDEX_BROWSER_PLUGIN_INSTALLED, 0L);
        }
        Object installedTs = preferences.get(MpmServicePreferenceType.YANDEX_BROWSER_PLUGIN_INSTALLED_TS.toString());
        if (installedTs != null) {
            MpmServicePreferences.setYandexBrowserPluginInstalledTimestamp((Long) installedTs);
        }
    }

    /**
     * Moves a finished file into the destination folder (a path that ends with "/"). Returns
     * false when the file could not be moved.
     */
    public static boolean moveFile(File src, String destFolder) {
        if (src == null || destFolder == null || !src.exists()) {
            return false;
        }
        File dest = new File(destFolder, src.getName());
        return src.renameTo(dest);
    }

    private static void setUiHandler(Handler handler) {
        synchronized (MobilePeopleMeter.getThreadAttributes(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_UI).getHandlerSync()) {
            MobilePeopleMeter.getThreadAttributes(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_UI).setHandler(handler);
        }
    }
}
