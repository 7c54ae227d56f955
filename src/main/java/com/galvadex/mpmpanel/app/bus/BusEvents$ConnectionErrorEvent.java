package com.galvadex.mpmpanel.app.bus;

/**
 * Событие ошибки соединения
 */
public class BusEvents$ConnectionErrorEvent {

    /**
     * Takes no arguments; the event carries no error details or cause.
     */
    public BusEvents$ConnectionErrorEvent(){
    }
}
