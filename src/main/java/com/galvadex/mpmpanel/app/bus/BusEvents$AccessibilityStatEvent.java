package com.galvadex.mpmpanel.app.bus;

/**
 * storageId is a boxed Long, so null is stored and returned unchanged.
 */
public class BusEvents$AccessibilityStatEvent {

    private final Long storageId;

    public BusEvents$AccessibilityStatEvent(Long storageId){
        this.storageId = storageId;
    }

    public Long getStorageId() {
        return storageId;
    }
}
