package com.galvadex.mpmlib.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmlib.ThreadCommonStorage;
import com.galvadex.mpmlib.preferences.MpmServicePreferences;

import java.io.File;
import java.util.HashMap;

/**
 * The measuring service. Its main-thread handler is the MPM_SERVICE_THREAD_UI handler of the
 * library's threads: events sent there reach every registered client's ICallback, and
 * preference updates sent there are stored.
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

    private final RemoteCallbackList<ICallback> mCallbacks = new RemoteCallbackList<>();
    private volatile boolean mRunning = false;
    private Handler mHandler = null;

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
        mRunning = true;
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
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
