package com.galvadex.mpmpanel.app.bus;

/**
 * Carries no data; receivers must reread the settings themselves.
 */
public class BusEvents$SettingsUpdateEvent {

    public BusEvents$SettingsUpdateEvent() {
    }
}
