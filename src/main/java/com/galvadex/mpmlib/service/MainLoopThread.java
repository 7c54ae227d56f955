package com.galvadex.mpmlib.service;

/**
 * The service's main loop. msg.what is the ordinal, so reordering these constants changes what
 * each code means.
 */
public class MainLoopThread {
    public enum MpmServiceMessages {
        MSG_UPDATE_ACC_PAUSE_STATE
    }
}
