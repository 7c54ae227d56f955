/*
 * Runs a Logger on its own minimum-priority looper thread, driven by messages whose what field is
 * an MpmLoggerMessages ordinal. Appends are written only while logging is enabled. A generate
 * request drains the Logger batch by batch and posts each batch to the monitor thread's storage. A
 * quit message stops handling and releases the semaphore that preQuit took and postQuit waits on.
 * mLogSaveSync serializes status changes, appends and draining.
 */
package com.galvadex.mpmlib.service;

import android.os.Handler;
import android.os.Message;

import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmlib.ThreadCommonStorage;

import java.lang.ref.WeakReference;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;

public class LoggerThread extends LooperThread {
    private Logger mLogger = null;
    private Integer mLogSaveSync = new Integer(0);
    /**
     * The handler holds only this weak reference; once the thread object is gone, its messages are
     * ignored.
     */
    private final WeakReference<LoggerThread> mClassWeakReference = new WeakReference<LoggerThread>(this);

    private boolean mLoggingStatus = true;

    public enum MpmLoggerMessages {
        MSG_APPEND_LOG,
        MSG_UPDATE_LOGGING_STATUS,
        MSG_GENERATE_LOG_JSON,

        MSG_QUIT
    }

    /**
     * Maps msg.what back to a constant, so the enum's declaration order defines the message
     * numbers.
     */
    private MpmLoggerMessages[] mServiceMessages = MpmLoggerMessages.values();
    /**
     * One permit: preQuit takes it, the MSG_QUIT handler returns it, and postQuit blocks until
     * that has happened.
     */
    private final Semaphore mQuitSemaphore = new Semaphore(1);

    public LoggerThread() {
        super(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_LOGGER, MpmLoggerMessages.MSG_QUIT);
        mLogger = new Logger();
        setPriority(Thread.MIN_PRIORITY);
    }

    private static class MyHandler extends Handler {
        private boolean mQuiting = false;
        private final WeakReference<LoggerThread> mClassWeakReference;

        public MyHandler(WeakReference<LoggerThread> classWeakReference) {
            mClassWeakReference = classWeakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            if (!mQuiting) {
                LoggerThread loggerThread = mClassWeakReference.get();
                if (loggerThread != null) {
                    // A what value past the last constant is ignored instead of indexing out of
                    // range.
                    if (msg.what >= loggerThread.mServiceMessages.length) {
                        return;
                    }

                    MpmLoggerMessages messageType = loggerThread.mServiceMessages[msg.what];

                    switch (messageType) {
                        case MSG_APPEND_LOG:
                            loggerThread.appendLog((String)msg.obj);
                            break;
                        case MSG_UPDATE_LOGGING_STATUS:
                            loggerThread.updateStatus((Boolean)msg.obj);
                            break;
                        case MSG_GENERATE_LOG_JSON:
                            loggerThread.prepareLogData();
                            break;

                        case MSG_QUIT:
                            mQuiting = true;
                            // Queued messages are cleared, and mQuiting drops any that arrive
                            // later.
                            removeCallbacksAndMessages(null);

                            loggerThread.mQuitSemaphore.release();
                            break;
                    }
                }
            }
        }
    }

    private void updateStatus(Boolean status) {
        synchronized (mLogSaveSync) {
            mLoggingStatus = status;
        }
    }

    private void appendLog(String entry) {
        synchronized (mLogSaveSync) {
            if (mLoggingStatus) {
                mLogger.appendLog(entry);
            }
        }
    }

    private void prepareLogData() {
        synchronized (mLogSaveSync) {
            JSONArray jsonLogData = null;
            // Each generateLog call yields at most 15000 lines and deletes fully read files, so
            // repeating until it returns null sends every log.
            do {
                jsonLogData = mLogger.generateLog();
                if (jsonLogData == null) {
                    return;
                }

                MobilePeopleMeter.getTCS().setEventWithStorage(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_MONITOR, MonitorHandler.MpmMonitorMessages.MSG_LOG_REPORT, MonitorHandler.MpmStorageType.LOG_REPORT_DATA.toString(), jsonLogData);

            } while(jsonLogData != null);
        }
    }

    @Override
    protected Handler getHandler() {
        return new MyHandler(mClassWeakReference);
    }

    @Override
    protected Object getState(int objectType) {
        return null;
    }

    @Override
    protected void preQuit() {
        // LooperThread.quit calls this before sending MSG_QUIT, so the permit is already taken
        // when the handler releases it.
        try {
            mQuitSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void postQuit() {
        try {
            // Blocks until MSG_QUIT has been handled, then returns the permit.
            mQuitSemaphore.acquire();
            mQuitSemaphore.release();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
