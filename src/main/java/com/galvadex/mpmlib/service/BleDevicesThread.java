/*
 * Declares a minimum-priority looper thread for BLE devices that handles nothing: it passes no
 * quit message to the base class, returns no handler and no state, and its quit hooks are empty.
 */
package com.galvadex.mpmlib.service;

import android.os.Handler;

import com.galvadex.mpmlib.ThreadCommonStorage;

public class BleDevicesThread extends LooperThread {

    /**
     * None of these messages is acted on, because getHandler returns null.
     */
    public enum BleDevicesMessages { MSG_UPDATE_ACTIVE_DEVICE, MSG_GET_DEVICE_LIST, MSG_GET_DEVICE_STATE, MSG_QUIT };

    private static final String TAG = BleDevicesThread.class.getSimpleName();

    public BleDevicesThread() {
        super(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_BLE_DEVICES, null);
        setPriority(Thread.MIN_PRIORITY);
    }

    @Override
    protected void preQuit() { }

    @Override
    protected void postQuit() { }

    @Override
    protected Object getState(int what) {
        return null;
    }

    @Override
    protected Handler getHandler() {
        return null;
    }
}
