package com.galvadex.mpmpanel.app.bus;

/**
 * The message passes through unchanged; nothing here checks it for null or emptiness.
 */
public class BusEvents$FilesUploadedEvent {

    private final String message;

    public BusEvents$FilesUploadedEvent(String message) {

        this.message = message;
    }

    public String getMessage() {

        return message;
    }
}
