package com.galvadex.mpmpanel.app.bus;

/**
 * Holds no state; receiving an instance is the entire signal.
 */
public class BusEvents$LibraryInitialised {

    public BusEvents$LibraryInitialised() {
    }
}
