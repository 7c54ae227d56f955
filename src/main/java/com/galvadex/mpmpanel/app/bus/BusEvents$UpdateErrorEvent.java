package com.galvadex.mpmpanel.app.bus;

public class BusEvents$UpdateErrorEvent {

    private final String message;

    /**
     * No validation is done; a null or empty message is kept as is.
     */
    public BusEvents$UpdateErrorEvent(String message) {

        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
