package com.galvadex.mpmpanel.app.bus;

/**
 * Событие - паузу сняли вручную
 */
public class BusEvents$UserPauseRemovedEvent {

    /**
     * No fields; the event says only that the pause was removed.
     */
    public BusEvents$UserPauseRemovedEvent() {
    }
}
