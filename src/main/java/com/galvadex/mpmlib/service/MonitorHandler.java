package com.galvadex.mpmlib.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;

import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmlib.ThreadCommonStorage;
import com.galvadex.mpmlib.preferences.MpmServicePreferences;
import com.galvadex.mpmlib.util.MpmDB;
import com.galvadex.mpmlib.util.MpmProfile;
import com.galvadex.mpmlib.util.UploadTask;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The monitor thread (MPM_SERVICE_THREAD_MONITOR): collects the heartbeats and log lines the
 * other threads send, and writes them, the log reports, the sound codes and the daily stats
 * through EncryptHandler into the permanent folder, with the installed apps when the profile asks
 * for them; it also runs the upload. An app report
 * request (MSG_LOG_REPORT without data) has the logger hand over its whole log (events 24/25).
 */
public class MonitorHandler extends LooperThread implements EncryptHandlerListener {
    /**
     * msg.what is the ordinal, so reordering these constants changes what each code means.
     */
    public enum MpmMonitorMessages {
        MSG_HEARTBEAT_DATA,
        MSG_LOG_WRITE,
        MSG_LOG_REPORT,
        MSG_SAVE_DATA,
        MSG_UPLOAD,
        MSG_LOG_REPORT_END,
        MSG_QUIT
    }

    public enum MpmMonitorHeartBeatType {
        SENSOR
    }

    public enum MpmMonitorHeartBeatSubtype {
        CHANGE_STATE
    }

    public enum MpmStorageType {
        LOG_REPORT_DATA
    }

    private static final String TAG = MonitorHandler.class.getSimpleName();
    private static final int REPORT_FORMAT = 1;
    /** An app report is made at most once in this interval; a request before it ends as 25 (1). */
    private static final long APP_REPORT_MIN_INTERVAL = 10 * 60 * 1000L;
    /** The installed apps are listed in full once in this interval, else only what changed. */
    private static final long FULL_APP_SCAN_INTERVAL = 24L * 3600 * 1000;
    /** The stat file holds the days of this last interval. */
    private static final long STAT_REPORT_INTERVAL = 7L * 24 * 3600 * 1000;
    /** Stat rows older than this are dropped. */
    private static final long STAT_KEEP_INTERVAL = 31L * 24 * 3600 * 1000;

    private final WeakReference<MonitorHandler> mClassWeakReference = new WeakReference<MonitorHandler>(this);
    private final Semaphore mQuitSemaphore = new Semaphore(1);
    private final MpmMonitorMessages[] mServiceMessages = MpmMonitorMessages.values();
    private final Context mContext;
    private final MpmProfile mProfile;
    private EncryptHandler mEncryptHandler;
    private JSONArray mHeartBeats = new JSONArray();
    private JSONArray mLogLines = new JSONArray();
    private boolean mAppReportRunning = false;
    private long mLastAppReport = 0;

    public MonitorHandler(Context context, MpmProfile profile) {
        super(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_MONITOR, MpmMonitorMessages.MSG_QUIT);
        setPriority(Thread.MIN_PRIORITY);
        mContext = context;
        mProfile = profile;
        mEncryptHandler = new EncryptHandler(context, this);
        // batches the logger handed over after the previous monitor quit
        saveLogReports();
    }

    private void saveLogReports() {
        Object data;
        while ((data = MobilePeopleMeter.getTCS().takeStorage(MpmStorageType.LOG_REPORT_DATA.toString())) != null) {
            save("log", "log", data);
        }
    }

    @Override
    public void onSaveJsonData(JSONObject jsonData) {
        MobilePeopleMeter.getTCS().appendLog(ThreadCommonStorage.MpmLogType.MPM_LOG_GENERAL, 3, "monitor saves " + jsonData.names());
    }

    private void addHeartBeat(HeartBeat heartBeat) {
        JSONObject json = new JSONObject();
        try {
            json.put("ts", heartBeat.ts);
            json.put("type", heartBeat.type);
            json.put("subtype", heartBeat.subtype);
            json.put("data", heartBeat.data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mHeartBeats.put(json);
    }

    private void save(String name, String key, Object data) {
        try {
            JSONObject json = MobilePeopleMeter.generateStandardJsonReportHeader(REPORT_FORMAT);
            json.put("ts", System.currentTimeMillis());
            json.put(key, data);
            mEncryptHandler.saveLogFile(json, name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes what was collected since the last save, the stored sound codes and the daily stats,
     * then asks the logger for its log when logging is on (not while quitting).
     */
    private void saveData(boolean requestLog) {
        if (mHeartBeats.length() > 0) {
            save("hb", "hb", mHeartBeats);
            mHeartBeats = new JSONArray();
        }
        if (mLogLines.length() > 0) {
            save("monitor", "log", mLogLines);
            mLogLines = new JSONArray();
        }
        ArrayList<SoundCodeRecord> soundCodes = MpmDB.getSoundCode();
        if (!soundCodes.isEmpty()) {
            JSONArray codes = new JSONArray();
            for (SoundCodeRecord record : soundCodes) {
                codes.put(new JSONArray().put(record.ts).put(record.code));
            }
            save("sc", "sc", codes);
            MpmDB.deleteBeforeEqualSoundCode(soundCodes.get(soundCodes.size() - 1).ts);
        }
        if (MpmDB.countStat() > 0) {
            long now = System.currentTimeMillis();
            JSONArray stats = new JSONArray();
            for (StatRecord record : MpmDB.getStat(MpmDB.getDayTimestamp(now - STAT_REPORT_INTERVAL), now)) {
                stats.put(new JSONArray().put(record.dailyTS).put(record.dailyProgress).put(record.dailyProgressAudio).put(record.uploadDelta));
            }
            if (stats.length() > 0) {
                save("stat", "stat", stats);
            }
            long oldest = MpmDB.getDayTimestamp(now - STAT_KEEP_INTERVAL);
            if (MpmDB.findBeforeStat(oldest) > 0) {
                MpmDB.deleteBeforeStat(oldest);
            }
        }
        if (mProfile.getScanInstalledApp()) {
            try {
                scanInstalledApps();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (requestLog && mProfile.getLoggerStatus()) {
            MobilePeopleMeter.getTCS().setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_LOGGER, LoggerThread.MpmLoggerMessages.MSG_GENERATE_LOG_JSON);
        }
        File[] files = new File(MobilePeopleMeter.getFpPermanentFolder()).listFiles(File::isFile);
        MpmService.postEvent(ServiceEvents.EVENT_FILE_COUNT_HAS_CHANGED, files == null ? 0 : files.length);
    }

    /**
     * The installed apps (state 0 new, 1 same, 2 changed version, as MpmDB.insertOrCheckPackage
     * answers) and the apps removed since the last scan.
     */
    private void scanInstalledApps() throws JSONException {
        long now = System.currentTimeMillis();
        boolean full = now - MpmServicePreferences.getLastFullScanInstalledApp() >= FULL_APP_SCAN_INTERVAL;
        JSONArray apps = new JSONArray();
        HashSet<String> installed = new HashSet<>();
        for (PackageInfo info : mContext.getPackageManager().getInstalledPackages(0)) {
            installed.add(info.packageName);
            int state = MpmDB.insertOrCheckPackage(info.packageName, info.versionCode, info.versionName);
            if (full || state != 1) {
                apps.put(new JSONArray().put(info.packageName).put(info.versionCode).put(info.versionName).put(state));
            }
        }
        JSONArray removed = new JSONArray();
        for (InstalledApplicationRecord record : MpmDB.getPackages()) {
            if (!installed.contains(record.packageName)) {
                MpmDB.deletePackage(record.packageName);
                removed.put(record.packageName);
            }
        }
        if (apps.length() > 0 || removed.length() > 0) {
            save("inst_app", "inst_app", new JSONObject().put("full", full).put("apps", apps).put("removed", removed));
        }
        MpmServicePreferences.setLastScanInstalledApp(now);
        if (full) {
            MpmServicePreferences.setLastFullScanInstalledApp(now);
        }
    }

    /**
     * A log batch from the logger is written at once. Without data the message is the app's
     * report request: the logger's whole log follows as batches, and a task queued behind them on
     * the logger's own thread reports the end.
     */
    private void logReport() {
        Object data = MobilePeopleMeter.getTCS().takeStorage(MpmStorageType.LOG_REPORT_DATA.toString());
        if (data != null) {
            save("log", "log", data);
            return;
        }
        long now = System.currentTimeMillis();
        if (mAppReportRunning || (mLastAppReport != 0 && now - mLastAppReport < APP_REPORT_MIN_INTERVAL)) {
            MpmService.postEvent(ServiceEvents.EVENT_STOP_GEN_APP_REPORT, 1);
            return;
        }
        mAppReportRunning = true;
        mLastAppReport = now;
        MpmService.postEvent(ServiceEvents.EVENT_START_GEN_APP_REPORT, 0);
        MobilePeopleMeter.getTCS().setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_LOGGER, LoggerThread.MpmLoggerMessages.MSG_GENERATE_LOG_JSON);
        Runnable end = new Runnable() {
            @Override
            public void run() {
                MobilePeopleMeter.getTCS().setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_MONITOR, MpmMonitorMessages.MSG_LOG_REPORT_END);
            }
        };
        boolean queued = false;
        synchronized (MobilePeopleMeter.getThreadAttributes(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_LOGGER).getHandlerSync()) {
            Handler logger = MobilePeopleMeter.getThreadAttributes(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_LOGGER).getHandler();
            if (logger != null) {
                queued = logger.post(end);
            }
        }
        if (!queued) {
            end.run();
        }
    }

    private void logReportEnd() {
        mAppReportRunning = false;
        saveData(false);
        MpmService.postEvent(ServiceEvents.EVENT_STOP_GEN_APP_REPORT, 0);
    }

    @Override
    protected void preQuit() {
        try { mQuitSemaphore.acquire(); } catch (InterruptedException e) { e.printStackTrace(); }
    }

    @Override
    protected void postQuit() {
        try {
            mQuitSemaphore.acquire();
            mQuitSemaphore.release();
        } catch (InterruptedException e) { e.printStackTrace(); }
    }

    @Override
    protected Object getState(int what) {
        return null;
    }

    @Override
    protected Handler getHandler() {
        return new MyHandler(mClassWeakReference);
    }

    private static class MyHandler extends Handler {
        private boolean mQuiting = false;
        private final WeakReference<MonitorHandler> mClassWeakReference;

        public MyHandler(WeakReference<MonitorHandler> classWeakReference) {
            mClassWeakReference = classWeakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mQuiting) return; // Ignoring all further messages

            MonitorHandler outerInstance = mClassWeakReference.get();
            if (outerInstance == null || msg.what >= outerInstance.mServiceMessages.length)
                return;

            switch (outerInstance.mServiceMessages[msg.what]) {
                case MSG_HEARTBEAT_DATA:
                    outerInstance.addHeartBeat((HeartBeat) msg.obj);
                    break;
                case MSG_LOG_WRITE:
                    outerInstance.mLogLines.put((String) msg.obj);
                    break;
                case MSG_LOG_REPORT:
                    outerInstance.logReport();
                    break;
                case MSG_LOG_REPORT_END:
                    outerInstance.logReportEnd();
                    break;
                case MSG_SAVE_DATA:
                    outerInstance.saveData(true);
                    break;
                case MSG_UPLOAD:
                    outerInstance.saveData(true);
                    UploadTask.upload(outerInstance.mContext);
                    UploadTask.checkTime(outerInstance.mContext);
                    break;
                case MSG_QUIT:
                    mQuiting = true;
                    removeCallbacksAndMessages(null);
                    outerInstance.saveLogReports();
                    outerInstance.saveData(false);
                    outerInstance.mEncryptHandler.close();
                    outerInstance.mQuitSemaphore.release();
                    break;
            }
        }
    }
}
