/*
 * Sets up a device metering library inside an Android Application. On create it starts an ANR
 * watchdog, and once every required permission is granted it builds a StateHolder. The StateHolder
 * prepares storage folders, a logger thread, the database and preferences, then resolves an
 * advertising ID and derives a numeric device ID and a GUID from it. StateHolder also starts,
 * binds, unbinds and stops MpmService; a single-thread executor orders those requests and each one
 * posts its real work to the main thread. A one-permit semaphore lets a stop block until a second
 * release arrives, and process-wide values such as folder paths, device IDs and the log store are
 * read through static getters.
 */
package com.galvadex.mpmlib;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import appinit.AppInitializer;

import com.galvadex.mpmlib.preferences.MpmServicePreferences;
import com.galvadex.mpmlib.service.CustomExceptionHandler;
import com.galvadex.mpmlib.service.ICallback;
import com.galvadex.mpmlib.service.IMpmService;
import com.galvadex.mpmlib.service.LoggerThread;
import com.galvadex.mpmlib.service.MonitorHandler;
import com.galvadex.mpmlib.service.MpmService;
import com.galvadex.mpmlib.service.ServiceEventHandler;
import com.galvadex.mpmlib.service.ServiceEvents;
import com.galvadex.mpmlib.util.MpmDB;
import com.galvadex.mpmlib.util.MpmProfile;
import com.galvadex.mpmlib.util.UploadTask;
import com.google.android.gms.tasks.OnCompleteListener;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;

/**
 * Most state lives in static fields so other classes can reach it without an instance. The few
 * instance fields (screen state, required permissions, external folder name) are reached through
 * mMPM, which onCreate sets.
 */
public class MobilePeopleMeter extends Application {
    private static final boolean DEBUG = false;

    /**
     * Inner, non-static class, so it reads and writes the outer Application's fields and static
     * state directly. Only fullInitInternal creates it, and only after checkPermissions passes.
     */
    public class StateHolder
    {
        private Context         mApplicationContext = null;

        /**
         * Set by onServiceConnected and cleared by doUnbindService or onServiceDisconnected; null
         * means no live binder.
         */
        private IMpmService     mMpmService = null;                         // instance of service
        private ServiceEventHandler mMpmServiceCallbackHandler = null;
        /**
         * Replaced only by parseServiceSettings when the settings hash changes, and reset to null
         * by clearApplicationData.
         */
        private MpmProfile      mServiceSettings = null;                    // stored settings from service
        private final Handler   mMainThreadHandler = new Handler();
        private Thread          mStopServiceThread = null;
        private LoggerThread    mLoggerThread = null;
        /**
         * Monitor for the starting and stopping flags and for every submission to mExecutor, so a
         * stop cannot interleave with a half-submitted init.
         */
        private final Integer   mExecuteSync = new Integer(0);

        // Advertising ID
        private final Integer   mAdIdGetterSync = new Integer(0);
        /**
         * Holds the advertising ID, null while unknown, or briefly the class-name marker that
         * initMPM sets to mean "stored value was empty".
         */
        private String          mAdID = null;   // ID recieved or data stored
        private final int mPoolSize = 1;        // Only one thread will be executed in call
        private final LinkedBlockingQueue<Runnable> mQueue = new LinkedBlockingQueue<Runnable>();
        /**
         * One core thread with an unbounded queue, so tasks run strictly in submission order.
         * initMPMAsync relies on this: the ID getter finishes before the task that waits on its
         * future begins.
         */
        private final ThreadPoolExecutor mExecutor =
                new ThreadPoolExecutor(mPoolSize, mPoolSize, 0L,
                        TimeUnit.MILLISECONDS, mQueue);
        private Future<String> mFutureAdID = null;                      // in progress ID retriving task

        // Service state
        private boolean         mMPMServiceStopping = false;    // MPM Service shutting down
        private boolean         mMPMServiceStarting = false;    // MPM Service starting

        // Service binding sync
        private final Integer   mMPMServiceBindingSync = new Integer(0);
        /**
         * Becomes true as soon as bindService is issued, before any connection arrives, so
         * doUnbindService can undo a pending binding.
         */
        private boolean         mMPMServiceBinded = false;      // MPM Service binded

        /**
         * Runs the synchronous part of initialisation (folders, database, preferences) on the
         * caller's thread and queues the rest on mExecutor.
         */
        public StateHolder(Context context)
        {
            mApplicationContext = context;
            initMPMAsync();
        }

        /**
         * Blocks until the service confirms it has stopped, which is why mStopServiceRunnable runs
         * it on its own thread. Permit trace: reset leaves 1, the first acquire takes it to 0, and
         * if stopService finds a running service the second acquire waits until some caller of
         * releaseStopMPMServiceSemaphore brings it back to 1. It then takes that permit and
         * releases it, ending at 1 again.
         */
        public void stopMpmServiceAndWait(boolean clearData) {
            getTCS().appendLog(ThreadCommonStorage.MpmLogType.MPM_LOG_GENERAL, 1, "stopMpmServiceAndWait: " + clearData + " | " + getPermitsStopMPMServiceSemaphore());

            // Forces exactly one permit, so leftovers from an earlier stop cannot let the second
            // acquire below pass early.
            resetStopMPMServiceSemaphore();
            acquireStopMPMServiceSemaphore();
            getTCS().appendLog(ThreadCommonStorage.MpmLogType.MPM_LOG_GENERAL, 1, "MPMSemaphore: aquired(0)");
            synchronized (mExecuteSync) {
                // Set before the queue is cleared, so a start or bind task already posted to the
                // main thread sees the flag and does nothing.
                mMPMServiceStopping = true;
            }
            // Pending start, bind and init-completion tasks are dropped here. The starting and
            // stopping flags are reset lower down, or by the re-init in clearApplicationData.
            mExecutor.getQueue().clear();                                   // Delete all saved task for futher execution
            synchronized (mAdIdGetterSync) {
                // A getter removed with the queue never completes, so it is dropped and the next
                // initMPMAsync submits a new one. A finished getter keeps its result.
                if (mFutureAdID != null && mFutureAdID.cancel(false)) {
                    mFutureAdID = null;
                }
            }
            synchronized (mMPMServiceBindingSync) {
                if(mMPMServiceBinded) {
                    doUnbindService();
                }
            }

            // stopService returns false when no matching service was running. In that case nobody
            // will release the permit, so it is given back at once instead of waiting.
            if(!mApplicationContext.stopService(new Intent(mApplicationContext, MpmService.class))) {
                releaseStopMPMServiceSemaphore();
                getTCS().appendLog(ThreadCommonStorage.MpmLogType.MPM_LOG_GENERAL, 1, "MPMSemaphore: released(0)");
            } else {
                // Wait until the service releases the semaphore
                acquireStopMPMServiceSemaphore();
                getTCS().appendLog(ThreadCommonStorage.MpmLogType.MPM_LOG_GENERAL, 1, "MPMSemaphore: aquired(1)");
                releaseStopMPMServiceSemaphore();
                getTCS().appendLog(ThreadCommonStorage.MpmLogType.MPM_LOG_GENERAL, 1, "MPMSemaphore: released(1)");
            }

            MpmServicePreferences.updateSharedPreferences(mApplicationContext);

            // Quits the logger on the main looper. This post is queued ahead of the
            // clearApplicationData post, so the logger is gone before initMPM starts a new one.
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    clearApp();
                }
            });

            // When data is cleared, the stopping flag stays set until clearApplicationData re-runs
            // initMPMAsync, which resets it. Otherwise both flags are cleared right here so starts
            // and binds are accepted again.
            if(clearData) {
                mMainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        clearApplicationData();
                    }
                });
            } else {
                synchronized (mExecuteSync) {
                    mMPMServiceStopping = false;
                    mMPMServiceStarting = false;
                }
            }
        }

        /**
         * Depth-first delete: all children go before the directory itself, and the first failure
         * stops the walk and returns false. For a plain file it is a single delete.
         */
        private boolean deleteDir(File dir) {
            if (dir != null && dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }

            return dir.delete();
        }

        /**
         * Order matters here: folders and logger come first so later steps can log, the database
         * opens before settings are parsed, and the storage choice for rescanFpPermanentFolder
         * comes from the parsed settings.
         */
        private void initMPM() {
            synchronized(mFolderSync) {
                // The temporary folder sits beside the files directory, under the app's data
                // directory, and is created once if missing.
                mFpTemporaryFolder = getFilesDir().getParent()+"/fp_temp/";
                File dir = new File(mFpTemporaryFolder);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }

            // Null after clearApp, so a re-init starts a fresh logger thread instead of reusing
            // one that has quit.
            if (mLoggerThread == null) {
                mLoggerThread = new LoggerThread();
                mLoggerThread.start();
            }

            getTCS().appendLog(ThreadCommonStorage.MpmLogType.MPM_LOG_GENERAL, 1, "initMPM: " + Thread.currentThread().getStackTrace()[3].getLineNumber());

            MpmDB.init(mApplicationContext);
            MpmDB.openDB();

            MpmServicePreferences.updateSharedPreferences(mApplicationContext);

            // The instanceof check keeps repeated inits from wrapping the handler again.
            if(!(Thread.getDefaultUncaughtExceptionHandler() instanceof CustomExceptionHandler)) {
                Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler());
            }

            parseServiceSettings();
            // The static default applies only when no settings profile has been stored yet.
            boolean useInternalStorage = mInternalStorageDefault;
            if(mServiceSettings != null) {
                useInternalStorage = mServiceSettings.getInternalStorage();
            }
            rescanFpPermanentFolder(false, useInternalStorage);

            synchronized (mAdIdGetterSync) {
                mAdID = null;
            }
            // Example: ADVERTISEMENT_ID_LIFETIME_INTERVAL is 86,400,000 ms. A timestamp stored
            // 3,600,000 ms ago passes, so the cached value is used and no new fetch is queued. A
            // timestamp older than one day leaves mAdID null, which makes initMPMAsync fetch
            // again.
            long timestamp = MpmServicePreferences.getAdvertisementIDTimestamp();
            // A future timestamp gives a negative difference, which also passes. Because a failed
            // fetch is stored two intervals ahead, it is trusted for three days in total.
            if (System.currentTimeMillis() - timestamp <= ADVERTISEMENT_ID_LIFETIME_INTERVAL) {
                String id = MpmServicePreferences.getAdvertisementID();
                // Если данные старше суток, их не берем
                if ((id != null) && (id.length() > 2)) {
                    synchronized (mAdIdGetterSync) {
                        mAdID = id;
                    }
                } else {
                    synchronized (mAdIdGetterSync) {
                        // Помечаем, что хранилище пустое
                        mAdID = getClass().getName();
                    }
                }
            }
        }

        /**
         * Everything inside runs under mExecuteSync, so stopMpmServiceAndWait cannot set the
         * stopping flag between the synchronous init and the task submissions.
         */
        private void initMPMAsync() {
            synchronized (mExecuteSync) {
                mMPMServiceStopping = false;
                mMPMServiceStarting = true;
                initMPM();
                boolean mustGetID = false;
                synchronized (mAdIdGetterSync) {
                    // The marker means a recent lookup produced nothing usable. It is turned back
                    // into null without queuing a new getter, so no fetch happens until the cached
                    // timestamp expires.
                    if ((mAdID != null) && (mAdID.contentEquals(getClass().getName()))) {
                        mAdID = null;
                    } else {
                        // A getter is submitted only when there is neither an ID nor an earlier
                        // future. mFutureAdID is reset only when a stop cancels it unfinished, so
                        // later runs reuse the first finished future's result.
                        if ((mAdID == null) && (mFutureAdID == null)) {
                            mustGetID = true;
                        }
                    }
                }
                if (mustGetID) {
                    // Submitted before the completion task below; with one executor thread the
                    // getter has finished by the time that task calls get().
                    mFutureAdID = mExecutor.submit(new AdvertisingIDGetter(mApplicationContext));
                }
                mExecutor.submit(new Callable<String>() {
                    // 0 means no fetch result was used, 1 a non-null ID from the getter, and 2 a
                    // getter that returned null. The posted Runnable reads it to decide what to
                    // persist.
                    private int mFromAdvertisingIDGetter = 0;

                    @Override
                    public String call() throws Exception {
                        synchronized (mAdIdGetterSync) {
                            if ((mAdID == null) && (mFutureAdID != null)) {
                                // Only the first finished future is consulted. Its result is
                                // reused by later inits until a stop cancels an unfinished getter
                                // and clears mFutureAdID.
                                mAdID = mFutureAdID.get();
                                if (mAdID != null) {
                                    mFromAdvertisingIDGetter = 1;
                                } else {
                                    mFromAdvertisingIDGetter = 2;
                                }
                            } else {
                                if (mAdID == null) {
                                }
                            }
                        }
                        // Preference writes, device ID generation and the initialised event all
                        // happen on the main looper. A bind posted afterwards by doBindService
                        // therefore runs after this post.
                        mMainThreadHandler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (mFromAdvertisingIDGetter == 1) {
                                        synchronized (mAdIdGetterSync) {
                                            MpmServicePreferences.setAdvertisementID(mAdID);
                                            MpmServicePreferences.setAdvertisementIDTimestamp(System.currentTimeMillis());
                                        }
                                    } else if (mFromAdvertisingIDGetter == 2) {
                                        // If not checked, extend time
                                        synchronized (mAdIdGetterSync) {
                                            MpmServicePreferences.setAdvertisementID(mAdID);
                                            // The timestamp is pushed two intervals into the
                                            // future, so initMPM keeps treating the empty entry as
                                            // fresh. Example: stored at T plus 172,800,000 ms, it
                                            // stays within the window until T plus 259,200,000 ms.
                                            MpmServicePreferences.setAdvertisementIDTimestamp(System.currentTimeMillis() + 2 * ADVERTISEMENT_ID_LIFETIME_INTERVAL);
                                        }
                                    }
                                    // Runs after the advertising ID is settled, because
                                    // getDeviceStringId may build the ID from mAdID.
                                    generateDeviceID();
                                    synchronized(mExecuteSync) {
                                        // Clearing the starting flag first makes
                                        // isConnectedToService and isMPMInitialised report ready
                                        // before listeners hear EVENT_LIBRARY_INITIALISED. The
                                        // stub is called in-process, so the event goes straight to
                                        // mMpmServiceCallbackHandler.
                                        mMPMServiceStarting = false;
                                        try {
                                            mMpmServiceCallback.eventHandler(ServiceEvents.EVENT_LIBRARY_INITIALISED, 0L);
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        );
                        return null;
                    }
                });
            }
        }

        /**
         * Sets the field to null so the null check in initMPM starts a new logger on the next
         * init.
         */
        private void clearApp() {
            if(mLoggerThread != null) {
                mLoggerThread.quit();
                mLoggerThread = null;
            }
        }

        public void releaseStopMPMServiceSemaphore() {
            mMPMServiceStopSemaphore.release();
        }

        public int getPermitsStopMPMServiceSemaphore() {
            return mMPMServiceStopSemaphore.availablePermits();
        }

        public void releaseStopVPNServiceSemaphore() {
            mVPNServiceStopSemaphore.release();
        }

        public int getPermitsStopVPNServiceSemaphore() {
            return mVPNServiceStopSemaphore.availablePermits();
        }

        /**
         * An interrupt is logged and swallowed, and the caller goes on without holding a permit.
         */
        public void acquireStopVPNServiceSemaphore() {
            try {
                mVPNServiceStopSemaphore.acquire();
            } catch (InterruptedException e) {
                getTCS().appendLog(ThreadCommonStorage.MpmLogType.MPM_LOG_VPN, 1, "VPNSemaphore acquire: InterruptedException");
            }
        }

        /**
         * Waits at most 15 seconds. It returns false on timeout or interrupt, so callers must
         * check the result before assuming the VPN side has stopped.
         */
        public boolean tryAcquireStopVPNServiceSemaphore() {
            try {
                return mVPNServiceStopSemaphore.tryAcquire(15, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                getTCS().appendLog(ThreadCommonStorage.MpmLogType.MPM_LOG_VPN, 1, "VPNSemaphore acquire: InterruptedException");
            }
            return false;
        }

        private void acquireStopMPMServiceSemaphore() {
            try {
                mMPMServiceStopSemaphore.acquire();
            } catch (InterruptedException e) {
                getTCS().appendLog(ThreadCommonStorage.MpmLogType.MPM_LOG_GENERAL, 1, "StopServiceSemaphore acquire: InterruptedException");
            }
        }

        /**
         * Trace: with 3 permits, drain leaves 0, tryAcquire then fails, and release leaves exactly
         * 1. With 0 permits the result is the same, so the reset ends at one permit whatever came
         * before, provided no other thread races it.
         */
        private void resetStopMPMServiceSemaphore() {
            getTCS().appendLog(ThreadCommonStorage.MpmLogType.MPM_LOG_VPN, 3, "StopServiceSemaphore reset");
            mMPMServiceStopSemaphore.drainPermits();
            mMPMServiceStopSemaphore.tryAcquire();
            mMPMServiceStopSemaphore.release();
        }

        public void resetStopVPNServiceSemaphore() {
            getTCS().appendLog(ThreadCommonStorage.MpmLogType.MPM_LOG_VPN, 3, "VPNSemaphore reset");
            mVPNServiceStopSemaphore.drainPermits();
            mVPNServiceStopSemaphore.tryAcquire();
            mVPNServiceStopSemaphore.release();
        }

        /**
         * Reads the settings JSON from preferences and converts it with UploadTask.parseSettings.
         * A null, empty or unparsable string leaves mServiceSettings unchanged, and the parse
         * error is only printed.
         */
        public void parseServiceSettings(){
            MpmServicePreferences.updateSharedPreferences(mApplicationContext);
            String jsonSettings = MpmServicePreferences.getSettings();
            if (jsonSettings != null && jsonSettings.length() > 0) {
                try {
                    JSONObject obj = new JSONObject(jsonSettings);
                    MpmProfile mpmProfile = UploadTask.parseSettings(obj);
                    if (mpmProfile != null) {
                        boolean result = true;
                        // An existing profile is replaced only when the new hash is non-null and
                        // differs. Example: old "a" with new "a" keeps the old profile, old null
                        // with new "b" replaces it, and a new null hash never replaces.
                        if (mServiceSettings != null) {
                            String oldProfileHash = mServiceSettings.getSettingsHash();
                            String newProfileHash = mpmProfile.getSettingsHash();
                            result = false;
                            if (newProfileHash != null) {
                                if ((oldProfileHash == null) || !oldProfileHash.contentEquals(newProfileHash)) {
                                    result = true;
                                }
                            }
                        }
                        if (result) {
                            mServiceSettings = mpmProfile;
                        }
                    }
                } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Any value in this list is rejected from the stored and hardware sources in
         * getDeviceStringId, which then moves on to its next source.
         */
        private void generateDeviceID() {
            ArrayList<String> badDeviceID = new ArrayList<>();

            badDeviceID.add("0123456789ABCDEF");
            badDeviceID.add("0000000000000000");

            badDeviceID.add("1111111111111111");
            badDeviceID.add("0");

            String  deviceStringId = getDeviceStringId(badDeviceID);

            CRC32   crc = new CRC32();
            // CRC32 yields a value from 0 to 4,294,967,295, stored as the numeric device ID; the
            // GUID comes from the same string, so both stay stable while the string does.
            crc.update(deviceStringId.getBytes());
            mDeviceId = crc.getValue();
            mDeviceGuid = getDeviceGuid(deviceStringId).toString();
        }

        /**
         * Deterministic: the same string gives the same UUID. It hashes with SHA-256, falls back
         * to MD5, and finally uses the raw bytes, then passes the result to nameUUIDFromBytes,
         * which builds a name-based UUID from them.
         */
        public UUID getDeviceGuid(String str) {
            MessageDigest digest = null;

            try {
                digest = MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException ex) {
                try {
                    digest = MessageDigest.getInstance("MD5");
                } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
                    digest = null;
                }
            }
            byte[] result = null;
            if (digest != null) {
                digest.reset();
                result = digest.digest(str.getBytes());
            }
            if (result != null) {
                return UUID.nameUUIDFromBytes(result);
            } else {
                return UUID.nameUUIDFromBytes(str.getBytes());
            }
        }

        /**
         * Sources are tried in order: the stored ID, the telephony device ID, the serial property
         * read by reflection, and finally a UUID built from the Android ID, advertising ID, Wi-Fi
         * MAC and partition creation time. Each source below the stored one is saved to
         * preferences once found, so later calls stop at the first step.
         */
        private String getDeviceStringId( ArrayList<String> check_arrays )
        {
            String id = MpmServicePreferences.getDeviceId();

            if( id != null && check_arrays != null )
            {
                if( check_arrays.contains( id ) ){
                    id = "";
                }
            }

            // Check DeviceId
            if (TextUtils.isEmpty(id)) {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                boolean permission_granted = false;
                try {
                    if (Build.VERSION.SDK_INT >= 23) {
                        // On API 23 and later the telephony ID is read only if READ_PHONE_STATE is
                        // both declared in mRequiredPermissions and granted at runtime; below 23
                        // only the package-manager check applies.
                        if ((mRequiredPermissions != null) && mRequiredPermissions.contains(Manifest.permission.READ_PHONE_STATE)) {
                            if(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                                permission_granted = true;
                            }
                        }
                    } else if(getContext().getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, getContext().getPackageName()) == PackageManager.PERMISSION_GRANTED){
                        permission_granted = true;
                    }
                    if (permission_granted) {
                        id = telephonyManager.getDeviceId();
                    }
                } catch (SecurityException ex){
                    id = null;
                }

                if( id != null && check_arrays != null )
                {
                    if( check_arrays.contains( id ) ){
                        id = "";
                    }
                }

                if (TextUtils.isEmpty(id)) {
                    String s = null;
                    try {
                        // The property is read by reflection because the class is not public API.
                        // Any failure leaves s null and falls through to the composite ID.
                        Class<?> os_properties = Class.forName("android.os.SystemProperties");
                        s = (String) os_properties.getMethod("get", String.class).invoke(os_properties, "ro.serialno");
                    } catch (Exception ex) {

                    }

                    if( s != null && check_arrays != null )
                    {
                        if( check_arrays.contains( s ) ){
                            s = "";
                        }
                    }

                    if ((s == null) || (s.length() == 0)) {
                        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                        String wifiMAC = null;
                        // The MAC is read only below API 29, and one fixed value returned by the
                        // platform is treated as no MAC.
                        if (Build.VERSION.SDK_INT < 29) {
                            WifiManager mWifiManager = (WifiManager) mApplicationContext.getSystemService(WIFI_SERVICE);
                            if (mWifiManager.getConnectionInfo() != null) {
                                wifiMAC = mWifiManager.getConnectionInfo().getMacAddress();
                                if (wifiMAC != null) {
                                    if (wifiMAC.contentEquals("02:00:00:00:00:00")) {
                                        wifiMAC = null;
                                    }
                                }
                            }
                        }

                        // Время создания раздела, берется только на Android 8.0 и выше
                        long creation_time = 0;
                        if (Build.VERSION.SDK_INT >= 26) {
                            // getPathInfos(true) keeps only partitions created over two minutes
                            // before boot. The first entry with a creation time wins, and the
                            // "__ADDON__" uptime entry is skipped because it does not start with
                            // "/".
                            LinkedHashMap<String, HashMap<String, Long>> mpmPathInfos = getPathInfos(true);
                            if(mpmPathInfos != null) {
                                for (Map.Entry<String, HashMap<String, Long>> mpmPathInfo : mpmPathInfos.entrySet()) {
                                    String pathName = mpmPathInfo.getKey();
                                    if (pathName.startsWith("/")) {
                                        HashMap<String, Long> map = mpmPathInfo.getValue();
                                        if (map != null) {
                                            if (map.containsKey("crt")) {
                                                creation_time = map.get("crt");
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Сборка ID из различных данных в порядке их приоритета
                        // Если получить данные невозможно, в качестве них подается значение null
                        // Основная строка (main_str) заполняется из android_id или adv_id,
                        // вспомогательная (sub_str) - из wifi_mac или creation_time
                        String main_str = null;             // Основная строка
                        int main_str_order = 0;             // Источник заполнения строки. 0 - нет заполнения, 1 - android_id, 2 - adv_id
                        String sub_str = null;              // Вспомогательная строка
                        int sub_str_order = 0;              // Источник заполнения строки. 0 - нет заполнения, 3 - wifi_mac, 4 - creation_time
                        String adversting_id = null;        // Классический рекламный ID
                        synchronized (mAdIdGetterSync) {
                            adversting_id = mAdID;
                        }

                        // Both IDs present: API 27 and above take the advertising ID first, while
                        // API 26 and below take the Android ID.
                        if ((android_id != null) && (adversting_id != null)) {
                            if (Build.VERSION.SDK_INT > 26) {
                                main_str = adversting_id;
                                main_str_order = 2;
                            } else {
                                main_str = android_id;
                                main_str_order = 1;
                            }
                        } else if (android_id != null) {
                            main_str = android_id;
                            main_str_order = 1;
                        } else if (adversting_id != null) {
                            main_str = adversting_id;
                            main_str_order = 2;
                        }

                        // Both present is only possible on API 26 to 28, since creation time needs
                        // 26 and the MAC needs below 29; the creation time then takes priority.
                        if ((wifiMAC != null) && (creation_time > 0)) {
                            if (Build.VERSION.SDK_INT >= 26) {
                                sub_str = String.valueOf(creation_time);
                                sub_str_order = 4;
                            } else {
                                sub_str = wifiMAC;
                                sub_str_order = 3;
                            }
                        } else if ((wifiMAC != null) && (creation_time == 0)) {
                            sub_str = wifiMAC;
                            sub_str_order = 3;
                        } else if ((wifiMAC == null) && (creation_time > 0)) {
                            sub_str = String.valueOf(creation_time);
                            sub_str_order = 4;
                        }

                        // Net effect when only the second pair has data: if just one of MAC or
                        // creation time exists, both halves get that value; if both exist, the
                        // main half gets the MAC and the sub half the creation time.
                        if (main_str == null && sub_str != null) {
                            // Основная строка заполняется из wifi_mac или creation_time
                            if ((sub_str_order == 3) || (wifiMAC == null)) {
                                if ((sub_str_order == 4) || (creation_time <= 0)) {
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        if (creation_time > 0) {
                                            wifiMAC = String.valueOf(creation_time);
                                        } else if (wifiMAC == null) {
                                            wifiMAC = "";
                                        }
                                    } else if (wifiMAC == null) {
                                        wifiMAC = creation_time > 0 ? String.valueOf(creation_time) : "";
                                    }
                                } else {
                                    wifiMAC = String.valueOf(creation_time);
                                }
                            }
                            main_str = wifiMAC;
                        } else if (main_str != null && sub_str == null) {
                            // Вспомогательная строка заполняется из android_id или adv_id
                            if ((main_str_order == 1) || (android_id == null)) {
                                if ((main_str_order == 2) || (adversting_id == null)) {
                                    if (Build.VERSION.SDK_INT <= 26) {
                                        if (android_id == null) {
                                            android_id = adversting_id != null ? adversting_id : "";
                                        }
                                    } else if (adversting_id != null) {
                                        android_id = adversting_id;
                                    } else if (android_id == null) {
                                        android_id = "";
                                    }
                                } else {
                                    android_id = adversting_id;
                                }
                            }
                            sub_str = android_id;
                        } else if (main_str == null && sub_str == null) {
                            // Что-то пошло не так, но лучше что-то записать, чем NullPointerException
                            main_str = "";
                            sub_str = "";
                        }

                        // Each half is a 32-bit hashCode widened to long. Example: "ab" hashes to
                        // 3105 (0xC21), so both halves "ab" give
                        // 00000000-0000-0c21-0000-000000000c21; a negative hash sign-extends and
                        // fills the upper digits of its half with f.
                        UUID uuid = new UUID(main_str.hashCode(), sub_str.hashCode());
                        MpmServicePreferences.setDeviceId(uuid.toString());
                        return uuid.toString();
                    } else {
                        MpmServicePreferences.setDeviceId(s);
                        return s;
                    }
                } else {
                    // The telephony ID is saved here and returned by the common return below; the
                    // serial and composite paths return early.
                    MpmServicePreferences.setDeviceId(id);
                }
            }
            return id;
        }

        /**
         * Events from the service are forwarded to this handler; while it is null, events are
         * dropped.
         */
        public void setServiceCallbackHandler(ServiceEventHandler callbackHandler)
        {
            mMpmServiceCallbackHandler = callbackHandler;
        }

        public void clearServiceCallbackHandler()
        {
            mMpmServiceCallbackHandler = null;
        }

        /**
         * Does nothing while a service interface is held. The request goes through the executor so
         * it queues behind pending init work; the post then checks the stopping flag again on the
         * main thread before binding.
         */
        public void doBindService() {
            if(mMpmService == null) {
                synchronized (mExecuteSync) {
                    if (!mExecutor.isShutdown()) {
                        mExecutor.submit(new Callable<String>() {
                            @Override
                            public String call() throws Exception {
                                mMainThreadHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        getTCS().appendLog(ThreadCommonStorage.MpmLogType.MPM_LOG_GENERAL, 1, "doBindService");
                                        boolean stopping;
                                        synchronized (mExecuteSync) {
                                            stopping = mMPMServiceStopping;
                                        }
                                        if (!stopping) {
                                            synchronized (mMPMServiceBindingSync) {
                                                mApplicationContext.bindService(new Intent(mApplicationContext, MpmService.class), mMpmServiceConnection,
                                                        Context.BIND_AUTO_CREATE);
                                                mMPMServiceBinded = true;
                                            }
                                        }
                                    }
                                });
                                return null;
                            }
                        });
                    } else {
                        getTCS().appendLog(ThreadCommonStorage.MpmLogType.MPM_LOG_GENERAL, 1, "doBindService called when shutdown");
                    }
                }
            }
        }

        /**
         * Runs while stopMpmServiceAndWait already holds mMPMServiceBindingSync; Java monitors are
         * reentrant, so the nested lock below does not deadlock.
         */
        public void doUnbindService() {
            getTCS().appendLog(ThreadCommonStorage.MpmLogType.MPM_LOG_GENERAL, 1, "doUnbindService");
            // A binding whose connection is still to come, or was lost, is unbound as well. Without
            // a binding this method only logs.
            if (mMpmService != null || mMPMServiceBinded)
            {
                try {
                    if (mMpmService != null) {
                        mMpmService.unregisterCallback(mMpmServiceCallback);
                    }
                } catch (RemoteException e) {
                    remoteExceptionHandler(e);
                } finally {
                    // Cleared in finally, so a failed unregister still drops the interface and
                    // unbinds.
                    mMpmService = null;

                    getTCS().appendLog(ThreadCommonStorage.MpmLogType.MPM_LOG_GENERAL, 1, "unbindService");
                    synchronized (mMPMServiceBindingSync) {
                        mApplicationContext.unbindService(mMpmServiceConnection);
                        mMPMServiceBinded = false;
                    }
                }
            }
        }

        /**
         * A service that reports it is not running is also stopped, on a separate thread because
         * stopMpmServiceAndWait blocks. A running service, or one not connected, is only unbound.
         */
        public void doUnbindAndStopService() {
            try {
                if(mMpmService != null && !mMpmService.isRunning()) {
                    doUnbindService();
                    // A new thread is made for each such call, and mStopServiceThread keeps only
                    // the latest one.
                    mStopServiceThread = new Thread(mStopServiceRunnable);
                    mStopServiceThread.start();
                } else {
                    doUnbindService();
                }
            } catch (RemoteException e) {
                remoteExceptionHandler(e);
            }
        }

        public IMpmService getService() {
            return mMpmService;
        }
        /**
         * True only while a binder is held and init is neither running nor being torn down;
         * onServiceConnected uses it to decide whether to announce the binding.
         */
        public boolean isConnectedToService() {
            synchronized (mExecuteSync) {
                return mMpmService != null && !mMPMServiceStopping && !mMPMServiceStarting;
            }
        }
        public boolean isMPMInitialised() {
            synchronized (mExecuteSync) {
                return !mMPMServiceStopping && !mMPMServiceStarting;
            }
        }
        /**
         * A null intent falls back to a plain MpmService intent. API 26 and above use the
         * Application's startForegroundService, lower levels use startService, and a stop in
         * progress makes the post do nothing.
         */
        public void startMpmService(final Intent serviceIntent) {
            synchronized (mExecuteSync) {
                if (!mExecutor.isShutdown()) {
                    mExecutor.submit(new Callable<String>() {
                        @Override
                        public String call() throws Exception {
                            mMainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    getTCS().appendLog(ThreadCommonStorage.MpmLogType.MPM_LOG_GENERAL, 1, "startMpmService");
                                    boolean stopping;
                                    synchronized (mExecuteSync) {
                                        stopping = mMPMServiceStopping;
                                    }
                                    if (!stopping) {
                                        Intent intent = serviceIntent;
                                        if (intent == null) {
                                            intent = new Intent(mApplicationContext, MpmService.class);
                                        }
                                        if (Build.VERSION.SDK_INT >= 26) {
                                            startForegroundService(intent);
                                        } else {
                                            mApplicationContext.startService(intent);
                                        }
                                    }
                                }
                            });
                            return null;
                        }
                    });
                } else {
                    getTCS().appendLog(ThreadCommonStorage.MpmLogType.MPM_LOG_GENERAL, 1, "");
                }
            }
        }

        /**
         * Unlike stopMpmServiceAndWait this does not touch the semaphore or unbind; it returns
         * stopService's result straight away.
         */
        public boolean stopMpmService() {
            return mApplicationContext.stopService(new Intent(mApplicationContext, MpmService.class));
        }

        public MpmProfile getServiceSettings() {
            return mServiceSettings;
        }
        /**
         * Returns true only when the chosen path differs from the current mFpPermanentFolder.
         * Without write permission (on API 23 and later) the internal fp_es folder is used and the
         * external path is never touched.
         */
        public boolean rescanFpPermanentFolder(boolean wasRemoved, boolean internalPreferred) {
            boolean result = false;
            String path;
            boolean has_permission = true;
            boolean startOnInternal;
            int sdk = Build.VERSION.SDK_INT;
            if(sdk >= Build.VERSION_CODES.M) {
                if((checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    has_permission = false;
                }
            }
            if (has_permission) {
                path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + EXTERNAL_DIRECTORY_NAME + "/";
                File dir = new File(path);
                startOnInternal = internalPreferred;
                // When external storage is wanted but the folder cannot be created, internal
                // storage is used only if storage is removed, is unmounted after a known removal,
                // or the API is 29 or above; otherwise the missing external path is kept.
                if(!startOnInternal) {
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    if (!dir.exists()) {
                        String state = Environment.getExternalStorageState();
                        if("removed".equals(state) || (wasRemoved && ("unmounted".equals(state))) || (sdk >= Build.VERSION_CODES.Q)) {
                            startOnInternal = true;
                        }
                    }
                } else {
                    startOnInternal = true;
                }
                // Example: internalPreferred is true and the external folder holds files, so
                // startOnInternal ends false and the external folder stays in use despite the
                // preference.
                if ((startOnInternal == true) && (dir.exists())) {
                    // Internal storage is preferred: keep the external folder only if it is not empty
                    startOnInternal = true;
                    if (sdk >= Build.VERSION_CODES.O) {
                        try {
                            Path fsDir = Paths.get(path);
                            // On API 26 and later, emptiness is checked with a directory stream.
                            // If an IOException occurs, startOnInternal stays true from just
                            // above.
                            DirectoryStream<Path> ds = Files.newDirectoryStream(fsDir);
                            if(!ds.iterator().hasNext()) {
                                startOnInternal = true;
                                Files.deleteIfExists(Paths.get(fsDir.toString()));
                            }
                            else {
                                startOnInternal = false;
                            }
                            ds.close();
                        } catch (IOException e) {

                        }
                    } else {
                        // The filter accepts only the first entry, so at most one file is
                        // returned; that is enough to tell empty from non-empty.
                        File fp[] = dir.listFiles(new FileFilter() {
                            boolean first = true;
                            @Override
                            public boolean accept(File pathname) {
                                if (first) {
                                    first = false;
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        });
                        if ((fp == null) || (fp.length == 0)) {
                            startOnInternal = true;
                            dir.delete();
                        } else {
                            startOnInternal = false;
                        }
                    }
                }
            } else {
                path = "";
                startOnInternal = true;
            }
            if (startOnInternal) {
                path = getFilesDir().getParent() + "/fp_es/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
            // The folder path is swapped under mFolderSync so getFpPermanentFolder never sees a
            // half-updated value.
            synchronized(mFolderSync) {
                if ((mFpPermanentFolder == null) || !mFpPermanentFolder.contentEquals(path)) {
                    result = true;
                    mFpPermanentFolder = path;
                }
            }
            return result;
        }

        /**
         * Stored on the outer Application instance, not the holder; the initial state is 1 and the
         * off delta 0.
         */
        public void setScreenState(int state) {
            mScreenState = state;
        }

        public int getScreenState() {
            return mScreenState;
        }

        public void setScreenStateOffDelta(long delta) {
            mScreenOffDelta = delta;
        }

        public long getScreenStateOffDelta() {
            return mScreenOffDelta;
        }

        /**
         * Runs on the main thread after stopMpmServiceAndWait(true). It clears and closes the
         * database, clears preferences with a synchronous commit, deletes every entry in the app
         * data directory except "lib", then re-runs init, which reopens the database and recreates
         * folders.
         */
        private void clearApplicationData() {
            MpmDB.clearDB();
            MpmDB.closeDB();

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mApplicationContext);
            if (prefs != null) {
                prefs.edit().clear().commit();
            }

            File cacheDirectory = getCacheDir();
            File applicationDirectory = new File(cacheDirectory.getParent());
            if (applicationDirectory.exists()) {
                String[]  fileNames = applicationDirectory.list();
                for (String fileName : fileNames) {
                    if (!fileName.equals("lib")) {
                        deleteDir(new File(applicationDirectory, fileName));
                    }
                }
            }

            // Without this reset parseServiceSettings would keep comparing against the old
            // profile.
            mServiceSettings = null;

            initMPMAsync();
        }

        /**
         * Runnable to stop service.
         */
        private Runnable mStopServiceRunnable = new Runnable() {
            @Override
            public void run() {
                stopMpmServiceAndWait(false);
            }
        };

        /**
         * Callback receiving events from the service.
         */
        private ICallback mMpmServiceCallback = new ICallback.Stub() {
            @Override
            public void eventHandler(int eventType, long value) {
                if (mMpmServiceCallbackHandler != null) {
                    mMpmServiceCallbackHandler.sendEvent(eventType, value);
                }
            }
        };

        /**
         * Defines callbacks for service binding, passed to bindService()
         */
        private ServiceConnection mMpmServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                // Marks the service as connected, then registers the callback so the service can
                // send events back.
                mMpmService = IMpmService.Stub.asInterface(iBinder);
                try {
                    mMpmService.registerCallback(mMpmServiceCallback);
                    synchronized(mExecuteSync) {
                        // EVENT_BOUND_TO_SERVICE is announced only when init is neither starting
                        // nor stopping; a connection made during init produces no bound event.
                        if (isConnectedToService()) {
                            mMpmServiceCallback.eventHandler(ServiceEvents.EVENT_BOUND_TO_SERVICE, 0L);
                        }
                    }
                } catch (RemoteException e) {
                    remoteExceptionHandler(e);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                mMpmService = null;
            }
        };

        /**
         * Both start with one permit. stopMpmServiceAndWait holds the MPM one across a stop, and
         * the public release lets the other side signal completion.
         */
        private final Semaphore mMPMServiceStopSemaphore = new Semaphore(1);
        private final Semaphore mVPNServiceStopSemaphore = new Semaphore(1);

        /**
         * May return null while a lookup is pending, or when none succeeded.
         */
        public String getCurAdvertisingID() {
            synchronized (mAdIdGetterSync) {
                return mAdID;
            }
        }
    }

    public static final String INTENT_ACTION_MONITOR_ALARM = "com.galvadex.mpmlib.INTENT_ACTION_MONITOR_ALARM";
    public static final String INTENT_ACTION_MONITOR_UPLOAD_ALARM = "com.galvadex.mpmlib.INTENT_ACTION_MONITOR_UPLOAD_ALARM";
    public static final String INTENT_ACTION_AUDIO_RECORD_SWITCH_ALARM = "com.galvadex.mpmlib.INTENT_ACTION_AUDIO_RECORD_SWITCH_ALARM";
    public static final String INTENT_ACTION_LOCATION_TRACKER_ALARM = "com.galvadex.mpmlib.INTENT_ACTION_LOCATION_TRACKER_ALARM";
    public static final String INTENT_ACTION_RESET = "com.galvadex.mpmlib.INTENT_ACTION_RESET";
    public static final String INTENT_ACTION_PREFERENCES_UPDATED = "com.galvadex.mpmlib.INTENT_ACTION_PREFERENCES_UPDATED";
    public static final String INTENT_ACTION_START_VPN_WORKAROUND =  "com.galvadex.mpmlib.INTENT_ACTION_START_VPN_WORKAROUND";

    /**
     * One day in milliseconds: 1000 × 60 × 60 × 24 = 86,400,000.
     */
    public static final long ADVERTISEMENT_ID_LIFETIME_INTERVAL = 1000 * 60 * 60 * 24;

    private static final String TAG = MobilePeopleMeter.class.getSimpleName();

    /**
     * Read each time rescanFpPermanentFolder runs, so a change through setExternalDirectoryName
     * applies from the next rescan.
     */
    public String   EXTERNAL_DIRECTORY_NAME = "MobilePeopleMeter";

    private static Context   mContext = null;
    private static String    mDeviceGuid = "";
    /**
     * CRC32 of the device string, 0 until generateDeviceID runs on the main thread after init.
     */
    private static long      mDeviceId = 0;
    private static String    mFpPermanentFolder;
    private static String    mFpTemporaryFolder;
    /**
     * Lock for both folder paths, shared by the writers in StateHolder and the static getters.
     */
    private static Integer   mFolderSync = new Integer(0);

    private static StateHolder  mStateHolder = null;

    private static Class    mActivityClass = null;
    private static Class    mVPNWorkAroundActivityClass = null;
    /**
     * Used by initMPM only when no settings profile has been parsed.
     */
    private static boolean  mInternalStorageDefault = false;
    private static long     mPermissionMask = 0;
    private static String   mAPIKey = null;
    private static int      mVersionCode = -1;
    private static String   mAppReportUrl = null;
    private static ThreadCommonStorage mTCS = new ThreadCommonStorage();

    /**
     * Set in onCreate before fullInitInternal; getRequiredPermissions and fullInit do nothing
     * useful while it is null.
     */
    private static MobilePeopleMeter mMPM = null;

    private int             mScreenState = 1;
    private long            mScreenOffDelta = 0;
    /**
     * Read by checkPermissions and by getDeviceStringId, which reads the phone ID only when
     * READ_PHONE_STATE is listed here.
     */
    private ArrayList<String> mRequiredPermissions = new ArrayList<>();

    /**
     * Showing message as Toast
     * @param message - message to show
     */
    public static void showShortToast(final CharSequence message)
    {
        // Uses the context stored by fullInitInternal, which stays null until the permission check
        // has passed.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Showing message as Toast
     * @param res - ID of string from resources
     */
    public static void showShortToast(final int res)
    {
        showShortToast( getContext().getString(res) );
    }

    public void setRequiredPermissions(ArrayList<String> permissionsList) {
        mRequiredPermissions = permissionsList;
    }

    /**
     * Returns the live list, not a copy, or null before onCreate.
     */
    public static ArrayList<String> getRequiredPermissions() {
        ArrayList<String> result = null;
        if(mMPM != null) {
            result = mMPM.mRequiredPermissions;
        }
        return result;
    }

    private static void listMethods(Class<?> c) {
    }

    /**
     * Looks up the advertising ID by reflection through the listed client classes, so neither
     * needs to be linked at build time. Lookups may block, so this is submitted to executors.
     */
    private static class AdvertisingIDGetter implements java.util.concurrent.Callable<String> {
        private Context mContext = null;
        private volatile String mADId = null;

        public AdvertisingIDGetter(Context context) {
            super();
            mContext = context;
        }

        public String call() throws Exception {
            try {
                if (mContext != null) {
                    ArrayList<String> classesNames = new ArrayList<>();
                    classesNames.add("com.google.android.gms.ads.identifier.AdvertisingIdClient");
                    classesNames.add("com.huawei.hms.ads.identifier.AdvertisingIdClient");
                    Method method = null;
                    Object obj = null;
                    for (int i = 0; i < classesNames.size(); i++) {
                        try {
                            Class<?> cls = Class.forName(classesNames.get(i));
                            // The method is looked up only while none is held. A class whose call
                            // returns null without throwing keeps method set, so later classes are
                            // skipped; a class that throws resets both values and the next one is
                            // tried.
                            if (method == null) {
                                method = cls.getMethod("getAdvertisingIdInfo", Context.class);
                                if (method != null) {
                                    obj = method.invoke(cls, mContext);
                                }
                            }
                        } catch (Exception e) {
                            method = null;
                            obj = null;
                        }
                        if (obj != null) {
                            break;
                        }
                    }
                    if(obj != null) {
                        Class<?> objCls = obj.getClass();
                        // The info object's getId result is kept only if it is a String; any
                        // exception anywhere in call() is swallowed and null is returned.
                        method = objCls.getMethod("getId");
                        if (method != null) {
                            Object resultObj = method.invoke(obj);
                            if (resultObj != null) {
                                if (resultObj instanceof String) {
                                    mADId = (String) resultObj;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
            return mADId;
        }
    }

    /**
     * Fetches an app set ID through reflection: it gets the client, calls getAppSetIdInfo for a
     * task, attaches a proxy completion listener on the given executor, and waits up to 10 seconds
     * for it.
     */
    private static class AppSetIdGetter implements java.util.concurrent.Callable<String> {
        private Context mContext = null;
        private Executor mExecutor = null;
        /**
         * Volatile because the listener writes it on the executor's thread and call() reads it on
         * the waiting thread.
         */
        private volatile String mASId = null;

        public AppSetIdGetter(Context context, Executor executor) {
            super();
            mContext = context;
            mExecutor = executor;
        }

        public String call() throws Exception {
            if (mContext != null) {
                ArrayList<String> classesNames = new ArrayList<>();
                classesNames.add("com.google.android.gms.appset.AppSet");
                Method method = null;
                Object obj = null;
                for (int i = 0; i < classesNames.size(); i++) {
                    try {
                        Class<?> cls = Class.forName(classesNames.get(i));
                        if (method == null) {
                            method = cls.getMethod("getClient", Context.class);
                            if (method != null) {
                                // Invoked with a null receiver, which works for a static method; a
                                // lookup failure just leaves obj null.
                                obj = method.invoke(obj, mContext);
                            }
                        }
                    } catch (Exception e) {
                        method = null;
                    }
                    if (obj != null) {
                        break;
                    }
                }
                if (obj != null) {
                    Class<?> objCls = obj.getClass();
                    try {
                        method = objCls.getMethod("getAppSetIdInfo");
                        if (method != null) {
                            obj = method.invoke(obj);
                        } else {
                            obj = null;
                        }
                    } catch (Exception e) {
                        obj = null;
                    } finally {
                        method = null;
                    }
                    if (obj != null) {
                        final Class<?> taskClass = obj.getClass();

                        // Permit flow: one permit at start, acquire takes it to 0 before the
                        // listener is attached, the listener releases it back to 1, and the timed
                        // tryAcquire returns as soon as that happens or after 10 seconds.
                        Semaphore resultSync = new Semaphore(1);
                        final Object finalListener = java.lang.reflect.Proxy.newProxyInstance(OnCompleteListener.class.getClassLoader(),
                                new java.lang.Class[]{OnCompleteListener.class},
                                new InvocationHandler() {
                                    // Every call on the proxy reaches this handler and releases a
                                    // permit. Only onComplete with one argument inspects the task,
                                    // and only a successful task's String ID is saved.
                                    public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws java.lang.Throwable
                                    {
                                        if(method.getName().equals("onComplete")) {
                                            if(args.length == 1) {
                                                Class<?> task = args[0].getClass();
                                                method = taskClass.getMethod("isSuccessful");
                                                boolean isSuccessful = false;
                                                if(method != null) {
                                                    isSuccessful = (boolean) method.invoke(args[0]);
                                                }
                                                if(isSuccessful) {
                                                    method = taskClass.getMethod("getResult");
                                                    if(method != null) {
                                                        Object info = method.invoke(args[0]);
                                                        Class<?> infoClass = info.getClass();
                                                        method = infoClass.getMethod("getScope");
                                                        if(method != null) {
                                                            Object scope = method.invoke(info);
                                                            if(scope != null) {
                                                                if(scope instanceof String) {
                                                                }
                                                            }
                                                        }
                                                        method = infoClass.getMethod("getId");
                                                        if(method != null) {
                                                            Object id = method.invoke(info);
                                                            if(id != null) {
                                                                if(id instanceof String) {
                                                                    mASId = (String) id;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        resultSync.release();
                                        return null;
                                    }
                                }
                        );

                        try {
                            method = taskClass.getMethod("addOnCompleteListener", Executor.class, OnCompleteListener.class);
                            if (method != null) {
                                resultSync.acquire();
                                method.invoke(obj, mExecutor, finalListener);
                                // Wait for the listener to be called
                                resultSync.tryAcquire(10, TimeUnit.SECONDS);
                            }
                        } catch (Exception e) {
                        } finally {
                            // Resets the semaphore to one permit, whether the listener ran, timed
                            // out or threw.
                            resultSync.drainPermits();
                            resultSync.tryAcquire();
                            resultSync.release();
                        }
                    }
                }
            }

            return mASId;
        }
    }

    /**
     * Remote failures are only logged; callers carry on without retrying.
     */
    public static void remoteExceptionHandler(RemoteException e0)
    {
        getTCS().appendLog(ThreadCommonStorage.MpmLogType.MPM_LOG_GENERAL, 1, "RemoteException: " + e0);
    }

    public static int getCurrentTimeZoneOffset() {
        // The offset is in seconds and includes daylight saving at the current instant. Example:
        // an offset of 10,800,000 ms gives 10800.
        return ((Calendar.getInstance().getTimeZone().getOffset(System.currentTimeMillis()) / 1000));
    }

    /**
     * Get numeric ID of device
     * @return device id
     */
    public static long getDeviceId_2() {return mDeviceId;}
    public static String getDeviceModel() {return Build.MODEL;}

    public static String getDeviceGuid() {return mDeviceGuid;}

    /**
     * Every field except format is written as a string. did and guid hold whatever
     * generateDeviceID produced, or the defaults 0 and "" before it has run.
     */
    public static JSONObject generateStandardJsonReportHeader(int format) throws JSONException {
        JSONObject jsonTotalResult = new JSONObject(); // Корневой объект
        jsonTotalResult.put("format", format);
        jsonTotalResult.put("did",  String.valueOf(getDeviceId_2()));
        jsonTotalResult.put("guid", String.valueOf(getDeviceGuid()));
        jsonTotalResult.put("tz", String.valueOf(getCurrentTimeZoneOffset()));
        jsonTotalResult.put("devname", String.valueOf(getDeviceModel()));
        return jsonTotalResult;
    }

    public static Context getContext()
    {
        return mContext;
    }

    /**
     * Blocks the caller until the lookup ends. A fresh single-thread executor is used per call,
     * and shutting it down after the submit lets the thread end once the task is done; failures
     * return null.
     */
    public static String getAdvertisingIDSync() {
        final Future<String> futureAdID;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        futureAdID = executor.submit(new AdvertisingIDGetter(getContext()));
        executor.shutdown();
        String advertisingID = null;
        try {
            advertisingID = futureAdID.get();
        } catch (ExecutionException | InterruptedException e) {
            advertisingID = null;
            e.printStackTrace();
        }
        return (advertisingID);
    }

    public static StateHolder getStateHolder() {return mStateHolder;}
    public static String getFpPermanentFolder() {
        synchronized(mFolderSync) {
            return mFpPermanentFolder;
        }
    }
    public static String getFpTemporaryFolder() {
        synchronized(mFolderSync) {
            return mFpTemporaryFolder;
        }
    }

    /**
     * Dumps every thread with a non-empty stack as id, name, state and one line per frame; used by
     * the ANR listener in onCreate.
     */
    public static String getStackTrace() {
        String result = "\n------ StackTrace ------\n\n";
        Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
        if (allStackTraces != null && allStackTraces.size() > 0) {
            for (Map.Entry<Thread, StackTraceElement[]> entry : allStackTraces.entrySet()) {
                if (entry != null) {
                    StackTraceElement[] elements = entry.getValue();
                    if (elements != null && elements.length > 0) {
                        Thread thread = entry.getKey();
                        String name = thread.getName();
                        if (name == null) {
                            name = "(null)";
                        }
                        result += "ThreadId: " + thread.getId() + " | " + name + "\n";
                        result += "ThreadState: " + thread.getState().toString() + "\n";
                        result += "Thread stacktrace:\n";
                        for (StackTraceElement element : elements) {
                            result += element.getFileName() + " | " + element.getClassName() + " | "
                                    + element.getMethodName() + " | " + element.getLineNumber() + "\n";
                        }
                        result += "\n----------\n";
                    }
                }
            }
        }
        return result;
    }

    /**
     * If any permission is missing, mContext and mStateHolder stay as they were, and fullInit can
     * retry later. Each successful call replaces mStateHolder with a new holder that runs init
     * again.
     */
    private void fullInitInternal(ArrayList<String> requiredPermissions) {
        if(checkPermissions(requiredPermissions)) {
            mContext = getApplicationContext();
            mStateHolder = new StateHolder(getApplicationContext());
        }
    }

    /**
     * Returns true below API 23, for a target SDK below 23, or for a null list; otherwise false at
     * the first permission not granted.
     */
    protected boolean checkPermissions(ArrayList<String> permissionsList) {
        int sdk = Build.VERSION.SDK_INT;
        if(sdk >= Build.VERSION_CODES.M) {
            ApplicationInfo applicationInfo = getApplicationContext().getApplicationInfo();
            if(applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M) {
                if (permissionsList != null) {
                    for (String permission : permissionsList) {
                        int result = checkSelfPermission(permission);
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    public static void fullInit() {
        if(mMPM != null) {
            mMPM.fullInitInternal(mMPM.mRequiredPermissions);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.init(this);

        // Reports when the main thread has not responded for 3500 ms. The report holds the
        // duration and all thread stacks and goes to the monitor thread as a log-write event, not
        // to a crash.
        new ANRWatchDog(3500)
                .setANRListener(new ANRWatchDog.ANRListener() {
                    @Override
                    public void onAppNotResponding(ANRError error) {
                        String threadWD = TAG + ": ANRError\n";
                        {
                            threadWD += "Duration: " + error.duration + "\n";
                            threadWD += getStackTrace();
                        }
                        threadWD += "-=-=--=---=----=-----=-\n";
                        getTCS().setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_MONITOR, MonitorHandler.MpmMonitorMessages.MSG_LOG_WRITE, threadWD);
                    }
                }).start();

        // Set before the permission check so getRequiredPermissions and fullInit work even if init
        // is deferred.
        mMPM = this;
        fullInitInternal(mRequiredPermissions);
    }

    @Override
    public void onLowMemory() {
        getTCS().appendLog(ThreadCommonStorage.MpmLogType.MPM_LOG_GENERAL, 1, "onLowMemory: " + this.getClass().getSimpleName());
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        getTCS().appendLog(ThreadCommonStorage.MpmLogType.MPM_LOG_GENERAL, 1, "onTrimMemory: " + this.getClass().getSimpleName() + " | " + level);
        super.onTrimMemory(level);
    }

    /**
     * Two uppercase hex digits per byte, with negative bytes read as unsigned. Example: {0x0A,
     * (byte) 0xFF} gives "0AFF", and null gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder HexValue = new StringBuilder();
        for (byte b : bytes) {
            HexValue.append(String.format("%02X", b));
        }
        return HexValue.toString();
    }

    public static String getAPIKey() {
        return mAPIKey;
    }
    public static void setAPIKey(String apiKey) {
        mAPIKey = apiKey;
    }
    public static int getVersionCode() {
        return mVersionCode;
    }
    public static void setVersionCode(int versionCode) {
        mVersionCode = versionCode;
    }
    public static String getAppReportUrl() {
        return mAppReportUrl;
    }
    public static void setAppReportUrl(String appReportUrl) {
        mAppReportUrl = appReportUrl;
    }

    public static ThreadCommonStorage getTCS() {
        return mTCS;
    }
    public static ThreadAttributes getThreadAttributes(ThreadCommonStorage.MpmThreadType type) {
        return mTCS.getThreadAttributes(type);
    }

    public static Class getActivityClass() {
        return mActivityClass;
    }
    public void setActivityClass(Class activityClass) { mActivityClass = activityClass; }
    public void setVPNWorkAroundActivityClass(Class vpn_activityClass) { mVPNWorkAroundActivityClass = vpn_activityClass; }
    public static Class getVPNWorkAroundActivityClass() {
        return mVPNWorkAroundActivityClass;
    }
    public static long getPermissionMask() {
        return mPermissionMask;
    }
    public void setPermissionMask(long flags) {
        mPermissionMask = flags;
    }
    /**
     * Null or empty values are ignored, so the folder name never becomes blank.
     */
    public void setExternalDirectoryName(String value) {
        if (value != null) {
            if(value.length() > 0) {
                EXTERNAL_DIRECTORY_NAME = value;
            }
        }
    }

    public void setInternalStorageDefault( boolean value ) {
        mInternalStorageDefault = value;
    }

    /**
     * Returns null below API 26. Otherwise it maps each existing path among /data, /cache and /efs
     * to creation, last access and last modified times (keys crt, lat, lmt), reading attributes
     * without following links, then adds the boot time under "__ADDON__". Unreadable paths are
     * skipped.
     */
    public static LinkedHashMap<String, HashMap<String, Long>> getPathInfos(boolean only_old) {
        LinkedHashMap<String, HashMap<String, Long>> resultContainer = null;
        if (Build.VERSION.SDK_INT >= 26) {
            ArrayList<String> paths = new ArrayList<String>();
            paths.add("/data");
            paths.add("/cache");
            paths.add("/efs");

            resultContainer = new LinkedHashMap<String, HashMap<String, Long>>();
            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long curtime = System.currentTimeMillis();
            // The wall-clock time of boot in ms (stored under "uptime"), not a duration.
            // Example: now 1,000,000,000 and elapsedRealtime 100,000 give 999,900,000.
            long bootTime = curtime - SystemClock.elapsedRealtime();

            for (String p : paths) {
                Path path = Paths.get(p);
                if (path.toFile().exists()) {
                    BasicFileAttributes attrs;
                    try {
                        attrs = Files.readAttributes(path, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
                        boolean takeIt = true;
                        if (only_old) {
                            // Example: bootTime 999,900,000 gives a cutoff of 999,780,000. A
                            // partition created at 999,800,000 is dropped, while one created at
                            // 999,700,000 is kept.
                            long cutOff = bootTime - 120000;
                            if (cutOff <= attrs.creationTime().toMillis()) {
                                // Файловая система создана уже после загрузки системы, такие данные игнорируются
                                takeIt = false;
                            }
                        }
                        if (takeIt) {
                            HashMap<String, Long> timeValues = new HashMap<String, Long>();
                            timeValues.put("crt", attrs.creationTime().toMillis());
                            timeValues.put("lat", attrs.lastAccessTime().toMillis());
                            timeValues.put("lmt", attrs.lastModifiedTime().toMillis());
                            resultContainer.put(p, timeValues);
                        }
                    } catch (IOException exception) {
                    }
                }
            }
            HashMap<String, Long> timeValuesUptime = new HashMap<String, Long>();
            timeValuesUptime.put("uptime", bootTime);
            // Added after the paths, so the insertion-ordered map lists it last; callers looking
            // for partitions must skip it, as getDeviceStringId does by requiring a leading "/".
            resultContainer.put("__ADDON__", timeValuesUptime);
        }
        return resultContainer;
    }
}
