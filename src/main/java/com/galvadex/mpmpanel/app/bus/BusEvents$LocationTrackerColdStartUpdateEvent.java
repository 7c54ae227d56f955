package com.galvadex.mpmpanel.app.bus;

/**
 * Событие для холодного старта демона координат
 */
public class BusEvents$LocationTrackerColdStartUpdateEvent {
    /**
     * Carries no parameters; the event's type alone requests the cold start.
     */
    public BusEvents$LocationTrackerColdStartUpdateEvent() {
    }
}
