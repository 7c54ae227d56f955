/*
 * Holds integer event codes as interface constants. Every value is distinct: service and status
 * events use 0 to 33, and a separate block of JNI-prefixed codes uses 8195 to 8207. They are plain
 * ints, the same type ServiceEventHandler carries as the event type in arg1.
 */
package com.galvadex.mpmlib.service;

public interface ServiceEvents {
    /**
     * Binding, start and stop of the service.
     */
    final static int EVENT_BOUND_TO_SERVICE = 0;
    final static int EVENT_SERVICE_STARTED = 1;
    final static int EVENT_SERVICE_STOPPED = 2;

    /**
     * Value and state updates for timers, rating, uploads, file counts and location.
     */
    final static int EVENT_NEW_MOBILITY_TIMER_VALUE = 3;
    final static int EVENT_NEW_TIMERS_VALUES = 4;
    final static int EVENT_NEW_RATING_VALUE = 5;
    final static int EVENT_UPDATE_MOBILITY_TIMER_STATE = 6;
    final static int EVENT_UPLOAD_STARTED = 7;
    final static int EVENT_FILES_UPLOADED = 8;
    final static int EVENT_FILE_COUNT_HAS_CHANGED = 9;
    final static int EVENT_RESET_LOCATION = 10;

    /**
     * Error events, followed by a time check.
     */
    final static int EVENT_ERROR_FAILED_TO_INIT_AUDIO_SERVICE_STOPPED = 11;
    final static int EVENT_ERROR_UNABLE_TO_WRITE_DATA_SERVICE_STOPPED = 12;
    final static int EVENT_ERROR_UPLOAD_FAILED = 13;
    final static int EVENT_ERROR_AUDIO_THREAD_HANGED_SERVICE_STOPPED = 14;
    final static int EVENT_ERROR_AUDIO_THREAD_READING_EMPTY_BUFFER = 15;
    final static int EVENT_TIME_CHECK = 16;

    /**
     * Network interface control plus update and task failures.
     */
    final static int EVENT_NET_INTERFACE_CONTROLLED = 17;
    final static int EVENT_NET_INTERFACE_NOT_CONTROLLED = 18;
    final static int EVENT_ERROR_UPDATE_FAILED = 19;

    final static int EVENT_APK_UPDATED = 20;
    final static int EVENT_ERROR_INET_TASK_FAILED = 21;

    final static int EVENT_SETTINGS_UPDATED = 22;

    final static int EVENT_ERROR_VPN_RESTART_FAILED = 23;

    /**
     * Start and stop of app report generation.
     */
    final static int EVENT_START_GEN_APP_REPORT = 24;
    final static int EVENT_STOP_GEN_APP_REPORT = 25;

    final static int EVENT_USER_PAUSE_REMOVED = 26;
    final static int EVENT_LOCATION_TRACKER_COLD_START_STATUS_UPDATED = 27;

    /**
     * Accessibility statistics, library initialisation and BLE device reports.
     */
    final static int EVENT_ACCESSIBILITY_SERVICE_STAT = 28;
    final static int EVENT_LIBRARY_INITIALISED = 29;
    final static int EVENT_BLE_DEVICES_LIST = 30;
    final static int EVENT_BLE_DEVICE_STATE = 31;
    final static int EVENT_BLE_DEVICE_STATES = 32;

    final static int EVENT_YANDEX_BROWSER_PLUGIN_INSTALLED = 33;

    /**
     * JNI codes sit in their own range, so none of them equals a service event code above.
     */
    final static int EVENT_JNI_NO_SPACE_INTERNAL = 8195;
    final static int EVENT_JNI_NO_SPACE_EXTERNAL = 8196;
    final static int EVENT_JNI_TOO_MUCH_SPACE_USED_INTERNAL = 8197;
    final static int EVENT_JNI_ERROR_ON_MOVE = 8198;
    final static int EVENT_JNI_ERROR_ON_CREATE_DAT_FILE = 8199;
    final static int EVENT_JNI_INTERNAL_BUFFER_FULL = 8200;
    final static int EVENT_JNI_ERROR_ON_DELETE = 8201;
    final static int EVENT_JNI_DELETE_FILE_SUCCESS = 8202;
    final static int EVENT_JNI_MOVE_FILE_SUCCESS = 8203;
    final static int EVENT_JNI_WRITE_BLOCK_SUCCESS = 8204;
    final static int EVENT_JNI_CRASH_OCCURED = 8205;
    final static int EVENT_JNI_WRITE_FILE_HEADER_ERROR = 8206;
    final static int EVENT_JNI_WRITE_FILE_ERROR = 8207;
}
