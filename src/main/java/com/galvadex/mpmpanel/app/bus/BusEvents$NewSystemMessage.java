package com.galvadex.mpmpanel.app.bus;

/**
 * Событие - получено новое системное сообщение
 */
public class BusEvents$NewSystemMessage {

    /**
     * Boxed Long, so a null message type can be passed and returned.
     */
    private final Long messageType;

    public BusEvents$NewSystemMessage(Long messageType) {
        this.messageType = messageType;
    }

    public Long getMessageType() {
        return messageType;
    }
}
