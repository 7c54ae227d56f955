package com.galvadex.mpmpanel.app.bus;

/**
 * Событие - запрошена регистрация
 */
public class BusEvents$RegistrationRequestedEvent {

}
