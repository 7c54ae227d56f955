package com.galvadex.mpmlib.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmlib.ThreadCommonStorage;
import com.galvadex.mpmlib.util.SensorReader;

import java.lang.ref.WeakReference;
import java.util.concurrent.Semaphore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The service's main loop (MPM_SERVICE_THREAD_MAIN_LOOP): once a second it has the sensor reader
 * check the mobility timer, it keeps the pause state the reader reports, it sets the monitor's
 * alarms through its MainLoopThreadListener, and it writes what the app hands the service (the
 * install referrer info).
 */
public class MainLoopThread extends LooperThread {
    /**
     * msg.what is the ordinal, so reordering these constants changes what each code means.
     */
    public enum MpmServiceMessages {
        MSG_UPDATE_ACC_PAUSE_STATE,
        MSG_TICK,
        MSG_INSTALL_INFO,
        MSG_QUIT
    }

    public enum GetStateParameter {
        ACC_PAUSE_STATE
    }

    /** SensorReader takes one timer step a check, sized for a check each second. */
    private static final int TICK_INTERVAL = 1000;

    private final WeakReference<MainLoopThread> mClassWeakReference = new WeakReference<MainLoopThread>(this);
    private final Semaphore mQuitSemaphore = new Semaphore(1);
    private final MpmServiceMessages[] mServiceMessages = MpmServiceMessages.values();
    private final MainLoopThreadListener mListener;
    private final EncryptHandler mEncryptHandler;
    private final boolean mAutoUpload;
    private volatile boolean mAccPaused = false;

    public MainLoopThread(Context context, MainLoopThreadListener listener, boolean autoUpload) {
        super(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_MAIN_LOOP, MpmServiceMessages.MSG_QUIT);
        mListener = listener;
        mAutoUpload = autoUpload;
        mEncryptHandler = new EncryptHandler(context, null);
    }

    /**
     * Starts the loop: the alarms are set and the first tick is sent.
     */
    @Override
    public synchronized void start() {
        super.start();
        mListener.onSetMonitorAlarm();
        if (mAutoUpload) {
            mListener.onSetMonitorUploadAlarm();
        }
        MobilePeopleMeter.getTCS().setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_MAIN_LOOP, MpmServiceMessages.MSG_TICK);
    }

    private void tick() {
        MobilePeopleMeter.getTCS().setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_SENSOR_READER, SensorReader.SensorReaderMessages.MSG_CHECK_ACCELEROMETER_VALUE);
        MobilePeopleMeter.getTCS().setEventDelayed(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_MAIN_LOOP, MpmServiceMessages.MSG_TICK, null, TICK_INTERVAL);
    }

    private void updateAccPauseState(boolean paused) {
        if (paused != mAccPaused) {
            mAccPaused = paused;
            MobilePeopleMeter.getTCS().appendLog(ThreadCommonStorage.MpmLogType.MPM_LOG_GENERAL, 1, "mobility pause: " + paused);
        }
    }

    private void saveInstallInfo(String info) {
        try {
            JSONObject json = MobilePeopleMeter.generateStandardJsonReportHeader(1);
            json.put("ts", System.currentTimeMillis());
            json.put("install", new JSONObject(info));
            mEncryptHandler.saveLogFile(json, "install");
        } catch (JSONException e) {
            MobilePeopleMeter.getTCS().appendLog(ThreadCommonStorage.MpmLogType.MPM_LOG_GENERAL, 1, "install info: " + e);
        }
    }

    @Override
    protected void preQuit() {
        try { mQuitSemaphore.acquire(); } catch (InterruptedException e) { e.printStackTrace(); }
        mListener.onCancelMonitorAlarm();
        mListener.onCancelMonitorUploadAlarm();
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
        if (what == GetStateParameter.ACC_PAUSE_STATE.ordinal()) {
            return mAccPaused;
        }
        return null;
    }

    /** The pause state the sensor reader last reported (true: the mobility timer ran out). */
    public boolean isAccPaused() {
        return (Boolean) getState(GetStateParameter.ACC_PAUSE_STATE.ordinal());
    }

    @Override
    protected Handler getHandler() {
        return new MyHandler(mClassWeakReference);
    }

    private static class MyHandler extends Handler {
        private boolean mQuiting = false;
        private final WeakReference<MainLoopThread> mClassWeakReference;

        public MyHandler(WeakReference<MainLoopThread> classWeakReference) {
            mClassWeakReference = classWeakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mQuiting) return; // Ignoring all further messages

            MainLoopThread outerInstance = mClassWeakReference.get();
            if (outerInstance == null || msg.what >= outerInstance.mServiceMessages.length)
                return;

            switch (outerInstance.mServiceMessages[msg.what]) {
                case MSG_UPDATE_ACC_PAUSE_STATE:
                    outerInstance.updateAccPauseState((Boolean) msg.obj);
                    break;
                case MSG_TICK:
                    outerInstance.tick();
                    break;
                case MSG_INSTALL_INFO:
                    outerInstance.saveInstallInfo((String) msg.obj);
                    break;
                case MSG_QUIT:
                    mQuiting = true;
                    removeCallbacksAndMessages(null);
                    outerInstance.mQuitSemaphore.release();
                    break;
            }
        }
    }
}
