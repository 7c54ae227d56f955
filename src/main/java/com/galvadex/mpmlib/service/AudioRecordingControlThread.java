package com.galvadex.mpmlib.service;

/**
 * Audio recording control. msg.what is the ordinal, so reordering these constants changes what
 * each code means.
 */
public class AudioRecordingControlThread {
    public enum MpmARCMessages {
        MSG_AUDIO_TIMEOUT,
        MSG_FINGERPRINT_WRITE_ERROR,
        MSG_AUDIO_PING
    }

    public enum MpmARCAudioTimeOutState {
        TIMEOUT
    }
}
