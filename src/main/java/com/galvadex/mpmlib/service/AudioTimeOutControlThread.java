/*
 * Turns timeout messages into events for the audio recording control thread through the shared
 * thread storage, so the timeout handling itself happens on that thread. The quit handshake works
 * like this: preQuit takes the single semaphore permit, the handler releases it on MSG_QUIT, and
 * postQuit blocks until that release.
 */
package com.galvadex.mpmlib.service;

import android.os.Handler;
import android.os.Message;

import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmlib.ThreadCommonStorage;

import java.lang.ref.WeakReference;
import java.util.concurrent.Semaphore;

public class AudioTimeOutControlThread extends LooperThread {

    /**
     * msg.what carries the ordinal here: 0 is the audio timeout, 1 the finalize timeout and 2
     * quit.
     */
    public enum MpmTimeOutMessages { MSG_AUDIO_TIMEOUT, MSG_FINALIZE_TIMEOUT, MSG_QUIT };

    private final WeakReference<AudioTimeOutControlThread> mClassWeakReference = new WeakReference<AudioTimeOutControlThread>(this);
    private final Semaphore mQuitSemaphore = new Semaphore(1);
    private MpmTimeOutMessages[] mServiceMessages = MpmTimeOutMessages.values();

    public AudioTimeOutControlThread() {
        super(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_AUDIO_TIMEOUT, MpmTimeOutMessages.MSG_QUIT);
    }

    @Override
    protected void preQuit() {
        try { mQuitSemaphore.acquire(); } catch (InterruptedException e) { e.printStackTrace(); }
    }

    @Override
    protected void postQuit() {
        try {
            // Blocks until the MSG_QUIT case releases the permit taken in preQuit, then gives it
            // back so the semaphore ends with its one permit free.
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
        return new AudioTimeOutControlThread.MyHandler(mClassWeakReference);
    }

    private static class MyHandler extends Handler {

        private boolean mQuiting = false;
        private final WeakReference<AudioTimeOutControlThread> mClassWeakReference;

        public MyHandler(WeakReference<AudioTimeOutControlThread> classWeakReference) {
            mClassWeakReference = classWeakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mQuiting) return; // Ignoring all further messages

            AudioTimeOutControlThread outerInstance = mClassWeakReference.get();
            // Out-of-range codes are ignored.
            if (outerInstance == null || msg.what >= outerInstance.mServiceMessages.length)
                return;

            switch (outerInstance.mServiceMessages[msg.what]) {
                case MSG_QUIT:
                    mQuiting = true;
                    removeCallbacksAndMessages(null);
                    outerInstance.mQuitSemaphore.release();
                    break;

                case MSG_AUDIO_TIMEOUT:
                    // Forwards the timeout with the ordinal of the TIMEOUT state as the argument.
                    MobilePeopleMeter.getTCS().setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_AUDIO_CONTROL, AudioRecordingControlThread.MpmARCMessages.MSG_AUDIO_TIMEOUT,
                            AudioRecordingControlThread.MpmARCAudioTimeOutState.TIMEOUT.ordinal());
                    break;

                case MSG_FINALIZE_TIMEOUT:
                    // A finalize timeout is reported to the audio control thread as a fingerprint
                    // write error, with -1 as the argument.
                    MobilePeopleMeter.getTCS().setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_AUDIO_CONTROL, AudioRecordingControlThread.MpmARCMessages.MSG_FINGERPRINT_WRITE_ERROR, -1);
                    break;
            }
        }
    }
}
