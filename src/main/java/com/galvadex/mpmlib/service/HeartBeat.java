package com.galvadex.mpmlib.service;

import org.json.JSONObject;

/**
 * One heartbeat for the monitor: when, which part (MonitorHandler.MpmMonitorHeartBeatType
 * ordinal), what happened (MpmMonitorHeartBeatSubtype ordinal) and its data.
 */
public class HeartBeat {
    public final long ts;
    public final int type;
    public final int subtype;
    public final JSONObject data;

    public HeartBeat(long ts, int type, int subtype, JSONObject data) {
        this.ts = ts;
        this.type = type;
        this.subtype = subtype;
        this.data = data;
    }
}
