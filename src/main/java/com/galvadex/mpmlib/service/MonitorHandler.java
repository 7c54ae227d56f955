package com.galvadex.mpmlib.service;

/**
 * The monitor thread's messages and the kinds of heartbeat it collects. msg.what is the ordinal,
 * so reordering these constants changes what each code means.
 */
public class MonitorHandler {
    public enum MpmMonitorMessages {
        MSG_HEARTBEAT_DATA,
        MSG_LOG_WRITE,
        MSG_LOG_REPORT
    }

    public enum MpmMonitorHeartBeatType {
        SENSOR
    }

    public enum MpmMonitorHeartBeatSubtype {
        CHANGE_STATE
    }

    public enum MpmStorageType {
        LOG_REPORT_DATA
    }
}
