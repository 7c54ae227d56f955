package com.galvadex.mpmpanel.app.bus;

/**
 * Событие - сервис остановлен
 */
public class BusEvents$ServiceStoppedEvent {

}
