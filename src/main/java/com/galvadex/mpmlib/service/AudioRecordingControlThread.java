package com.galvadex.mpmlib.service;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmlib.ThreadCommonStorage;
import com.galvadex.mpmlib.preferences.MpmServicePreferences;
import com.galvadex.mpmlib.util.MpmDB;
import com.galvadex.mpmlib.util.MpmProfile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.Semaphore;

import audiocode.AudioCodeEngine;

/**
 * Audio recording control (MPM_SERVICE_THREAD_AUDIO_CONTROL): records the microphone block by
 * block, has the audio-code engine derive a code from each block and stores the codes (when the
 * profile's sound codes are on) and the day's measured minutes in MpmDB. The sensor reader's ping
 * pauses it while the mobility timer stands at 0, and so does the participant's pause. Each read is watched by AudioTimeOutControlThread:
 * a read that hangs past AUDIO_TIMEOUT ends the recording (event 14), a store that hangs past
 * FINALIZE_TIMEOUT sets the recording up again. While the participant's raw recording is on, the
 * blocks read also go, as 16-bit little-endian PCM, to a ".raw.temp" file of the temporary folder,
 * which becomes ".raw" (for EncryptHandler's move) when it is switched off or the thread quits.
 * msg.what is the ordinal, so reordering these constants changes what each code means.
 */
public class AudioRecordingControlThread extends LooperThread {
    public enum MpmARCMessages {
        MSG_AUDIO_TIMEOUT,
        MSG_FINGERPRINT_WRITE_ERROR,
        MSG_AUDIO_PING,
        MSG_RECORD,
        MSG_QUIT
    }

    public enum MpmARCAudioTimeOutState {
        TIMEOUT
    }

    private static final int SAMPLE_RATE = 16000;
    private static final int BLOCK_MS = 500;
    private static final int BLOCK_SAMPLES = SAMPLE_RATE * BLOCK_MS / 1000;
    private static final int AUDIO_TIMEOUT = 4 * BLOCK_MS;
    private static final int FINALIZE_TIMEOUT = 4 * BLOCK_MS;
    private static final int MINUTE_MS = 60 * 1000;

    private final WeakReference<AudioRecordingControlThread> mClassWeakReference = new WeakReference<AudioRecordingControlThread>(this);
    private final Semaphore mQuitSemaphore = new Semaphore(1);
    private final MpmARCMessages[] mServiceMessages = MpmARCMessages.values();
    private final MpmProfile mProfile;
    private final short[] mBuffer = new short[BLOCK_SAMPLES];
    private AudioRecord mAudioRecord = null;
    private boolean mTimedOut = false;
    /** The sensor reader's last ping: -1 no accelerometer, 0 timer run out, else per mille left. */
    private long mPing = -1;
    /** Recorded time not yet counted into the day's stat row. */
    private long mRecordedMs = 0;
    /** The raw recording's file while it is on; the app reads the state back through isRawRecording. */
    private static volatile File sRawFile = null;
    private FileOutputStream mRawOut = null;

    public AudioRecordingControlThread(MpmProfile profile) {
        super(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_AUDIO_CONTROL, MpmARCMessages.MSG_QUIT);
        mProfile = profile;
    }

    @Override
    public synchronized void start() {
        super.start();
        MobilePeopleMeter.getTCS().setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_AUDIO_CONTROL, MpmARCMessages.MSG_RECORD);
    }

    private boolean openRecord() {
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), BLOCK_SAMPLES * 2);
        try {
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("AudioRecord not initialised");
            }
            mAudioRecord.startRecording();
        } catch (RuntimeException e) {
            MobilePeopleMeter.getTCS().appendLog(ThreadCommonStorage.MpmLogType.MPM_LOG_GENERAL, 1, "audio: " + e);
            closeRecord();
            MpmService.postEvent(ServiceEvents.EVENT_ERROR_FAILED_TO_INIT_AUDIO_SERVICE_STOPPED, 0);
            return false;
        }
        MpmDB.insertStat(MpmDB.getDayTimestamp(System.currentTimeMillis()));
        return true;
    }

    private void closeRecord() {
        if (mAudioRecord != null) {
            try {
                mAudioRecord.stop();
            } catch (IllegalStateException e) {
                // never started
            }
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }

    /**
     * Reads one block, then asks for the next one at the block's pace.
     */
    private void record() {
        if (mTimedOut) {
            return;
        }
        long started = SystemClock.uptimeMillis();
        // the participant's pause holds unless the profile ignores it
        boolean pausedByUser = MpmServicePreferences.getLongPauseAlarm() && !mProfile.getIgnorePause();
        if (pausedByUser && mAudioRecord != null) {
            closeRecord();
        }
        if (mPing != 0 && !pausedByUser && (mAudioRecord != null || openRecord())) {
            ThreadCommonStorage tcs = MobilePeopleMeter.getTCS();
            tcs.setEventDelayed(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_AUDIO_TIMEOUT, AudioTimeOutControlThread.MpmTimeOutMessages.MSG_AUDIO_TIMEOUT, null, AUDIO_TIMEOUT);
            int read = mAudioRecord.read(mBuffer, 0, mBuffer.length);
            tcs.removeEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_AUDIO_TIMEOUT, AudioTimeOutControlThread.MpmTimeOutMessages.MSG_AUDIO_TIMEOUT);
            if (read <= 0) {
                MpmService.postEvent(ServiceEvents.EVENT_ERROR_AUDIO_THREAD_READING_EMPTY_BUFFER, read);
            } else {
                tcs.setEventDelayed(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_AUDIO_TIMEOUT, AudioTimeOutControlThread.MpmTimeOutMessages.MSG_FINALIZE_TIMEOUT, null, FINALIZE_TIMEOUT);
                if (sRawFile != null) {
                    writeRaw(read);
                }
                long code = AudioCodeEngine.detect(mBuffer, read);
                long now = System.currentTimeMillis() + MpmServicePreferences.getTimeDelta();
                if (code != AudioCodeEngine.NO_CODE && mProfile.getSoundCodeStatus() != 0) {
                    MpmDB.insertSoundCode(now, code);
                }
                mRecordedMs += read * 1000L / SAMPLE_RATE;
                if (mRecordedMs >= MINUTE_MS) {
                    updateStat(now);
                }
                tcs.removeEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_AUDIO_TIMEOUT, AudioTimeOutControlThread.MpmTimeOutMessages.MSG_FINALIZE_TIMEOUT);
            }
        }
        long next = BLOCK_MS - (SystemClock.uptimeMillis() - started);
        MobilePeopleMeter.getTCS().setEventDelayed(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_AUDIO_CONTROL, MpmARCMessages.MSG_RECORD, null, Math.max(0, next));
    }

    /**
     * Adds the whole recorded minutes to the day's row. The upload delta is the time in minutes
     * since the last server connection beyond the allowed threshold.
     */
    private void updateStat(long now) {
        int minutes = (int) (mRecordedMs / MINUTE_MS);
        mRecordedMs -= (long) minutes * MINUTE_MS;
        int uploadDelta = 0;
        long lastConnection = MpmServicePreferences.getLastServerConnectionDate();
        if (lastConnection > 0) {
            uploadDelta = Math.max(0, (int) ((now - lastConnection) / MINUTE_MS) - MpmServicePreferences.getStatMaxMinuteThreshold());
        }
        MpmDB.insertOrUpdateStat(MpmDB.getDayTimestamp(now), uploadDelta, minutes, minutes);
    }

    public static boolean isRawRecording() {
        return sRawFile != null;
    }

    private void writeRaw(int read) {
        ByteBuffer bytes = ByteBuffer.allocate(read * 2).order(ByteOrder.LITTLE_ENDIAN);
        bytes.asShortBuffer().put(mBuffer, 0, read);
        try {
            mRawOut.write(bytes.array());
        } catch (IOException e) {
            MobilePeopleMeter.getTCS().appendLog(ThreadCommonStorage.MpmLogType.MPM_LOG_GENERAL, 1, "audio raw: " + e);
            closeRaw();
        }
    }

    /** Switches the raw recording on (a new file) or off, then tells the app the state changed. */
    private void rawRecord(boolean on) {
        if (on && sRawFile == null) {
            File file = new File(MobilePeopleMeter.getFpTemporaryFolder(), "mpm_raw_" + System.currentTimeMillis() + ".raw.temp");
            try {
                mRawOut = new FileOutputStream(file);
                sRawFile = file;
            } catch (IOException e) {
                MobilePeopleMeter.getTCS().appendLog(ThreadCommonStorage.MpmLogType.MPM_LOG_GENERAL, 1, "audio raw: " + e);
            }
        } else if (!on) {
            closeRaw();
        }
        MpmService.postEvent(ServiceEvents.EVENT_SETTINGS_UPDATED, 0L);
    }

    /** Closes the raw file and leaves it as ".raw" for the move to the permanent folder. */
    private void closeRaw() {
        File file = sRawFile;
        if (file != null) {
            sRawFile = null;
            try {
                mRawOut.close();
            } catch (IOException e) {
                // the blocks written so far stay
            }
            file.renameTo(new File(file.getParent(), file.getName().substring(0, file.getName().lastIndexOf('.'))));
        }
    }

    private void ping(long ping) {
        mPing = ping;
        if (ping == 0 && mAudioRecord != null) {
            closeRecord();
        }
    }

    private void timeout() {
        closeRecord();
        mTimedOut = true;
        MobilePeopleMeter.getTCS().removeEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_AUDIO_CONTROL, MpmARCMessages.MSG_RECORD);
        MobilePeopleMeter.getTCS().appendLog(ThreadCommonStorage.MpmLogType.MPM_LOG_GENERAL, 1, "audio: read timed out");
        MpmService.postEvent(ServiceEvents.EVENT_ERROR_AUDIO_THREAD_HANGED_SERVICE_STOPPED, 0);
    }

    /**
     * Sets the recording up again (the app's re-init request and the store timeout send -1); the
     * app's raw-record toggle sends 1 (on) or 0 (off).
     */
    private void reInit(int value) {
        closeRecord();
        if (value >= 0) {
            rawRecord(value != 0);
        }
        mTimedOut = false;
        MobilePeopleMeter.getTCS().removeEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_AUDIO_CONTROL, MpmARCMessages.MSG_RECORD);
        MobilePeopleMeter.getTCS().setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_AUDIO_CONTROL, MpmARCMessages.MSG_RECORD);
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
        private final WeakReference<AudioRecordingControlThread> mClassWeakReference;

        public MyHandler(WeakReference<AudioRecordingControlThread> classWeakReference) {
            mClassWeakReference = classWeakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mQuiting) return; // Ignoring all further messages

            AudioRecordingControlThread outerInstance = mClassWeakReference.get();
            if (outerInstance == null || msg.what >= outerInstance.mServiceMessages.length)
                return;

            switch (outerInstance.mServiceMessages[msg.what]) {
                case MSG_RECORD:
                    outerInstance.record();
                    break;
                case MSG_AUDIO_PING:
                    outerInstance.ping((Long) msg.obj);
                    break;
                case MSG_AUDIO_TIMEOUT:
                    outerInstance.timeout();
                    break;
                case MSG_FINGERPRINT_WRITE_ERROR:
                    outerInstance.reInit((Integer) msg.obj);
                    break;
                case MSG_QUIT:
                    mQuiting = true;
                    removeCallbacksAndMessages(null);
                    outerInstance.closeRecord();
                    outerInstance.closeRaw();
                    if (outerInstance.mRecordedMs >= MINUTE_MS) {
                        outerInstance.updateStat(System.currentTimeMillis());
                    }
                    outerInstance.mQuitSemaphore.release();
                    break;
            }
        }
    }
}
