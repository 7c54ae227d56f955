package com.galvadex.mpmlib;

import android.os.Handler;

/**
 * Per-thread record of a service thread's handler. Senders and the thread itself lock on
 * getHandlerSync() while they read or change the handler, so a message never goes to a handler
 * that is being cleared.
 */
public class ThreadAttributes {
    private final Object mHandlerSync = new Object();
    private Handler mHandler = null;

    public Object getHandlerSync() {
        return mHandlerSync;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }
}
