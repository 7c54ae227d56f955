package com.galvadex.mpmpanel.app.bus;

/**
 * Сообщает о привязке к сервису
 */
public class BusEvents$ServiceBoundEvent {

    /**
     * The empty constructor means the event carries no service reference.
     */
    public BusEvents$ServiceBoundEvent(){
    }
}
