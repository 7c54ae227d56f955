package com.galvadex.mpmpanel.app.bus;

/**
 * The message is stored exactly as given, so it may be null.
 */
public class BusEvents$FilesUploadErrorEvent {

    private final String message;

    public BusEvents$FilesUploadErrorEvent(String message) {

        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
