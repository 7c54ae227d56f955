package com.galvadex.mpmlib.service;

import android.os.Handler;
import android.os.Message;

/**
 * An event travels as message EVENT_ID, with its type in arg1 and its value as a boxed Long in obj.
 */
public abstract class ServiceEventHandler extends Handler {

    private static final int EVENT_ID = 0;

    public abstract void handleEvent(int eventType, long value);

    public void sendEvent(int eventType, long value) {
        sendMessage(obtainMessage(EVENT_ID, eventType, 0, new Long(value)));
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == EVENT_ID)
            handleEvent(msg.arg1, new Long(msg.obj.toString()));
        super.handleMessage(msg);
    }

    /**
     * Removes only event messages, leaving other messages queued.
     */
    public void removeCustomMessages() {
        this.removeMessages(EVENT_ID);
    }
}
