/*
 * Callbacks to arm and cancel the audio, location-tracker, monitor and monitor-upload alarms;
 * package-private, so only subclasses in this package implement them.
 */
package com.galvadex.mpmlib.service;

public abstract class MainLoopThreadListener {
    abstract void onSetAudioAlarm(int interval);
    abstract void onCancelAudioAlarm();
    abstract void onSetLocationTrackerAlarm(int interval);
    abstract void onCancelLocationTrackerAlarm();
    abstract void onSetMonitorAlarm();
    abstract void onCancelMonitorAlarm();
    abstract void onSetMonitorUploadAlarm();
    abstract void onCancelMonitorUploadAlarm();
}
