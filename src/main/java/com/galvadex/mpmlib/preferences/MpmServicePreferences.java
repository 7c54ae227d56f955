/*
 * Wraps one process-wide SharedPreferences instance behind static getters and setters, each tied
 * to one of the key constants below. updateSharedPreferences must run before any other method,
 * because every accessor dereferences mSharedPrefs and throws NullPointerException while it is
 * still null. Every setter writes through edit() followed by commit(), so the value is persisted
 * synchronously before the call returns. Getters supply a fallback when a key is absent, and
 * several numeric settings are stored as strings and parsed on read. reset clears only the timer
 * and rating values and leaves URLs, identifiers and counters in place.
 */
package com.galvadex.mpmlib.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.util.Calendar;

public class MpmServicePreferences {
    private static final String TAG = "MpmServicePreferences";
    private static final boolean DEBUG = false;

    /**
     * Holds the default preferences of whichever Context was last passed to
     * updateSharedPreferences; it is null until then and is shared by every static method here.
     */
    private static SharedPreferences mSharedPrefs;
    
    /**
     * The string values are the keys actually stored on disk, so changing one makes previously
     * saved data unreachable under the new key. Each key must also be read with the same type it
     * was written with (string, boolean, int, long or float), since a mismatched getter throws
     * ClassCastException.
     */
    public static final String KEY_PREF_UPLOAD_URL = "pref_upload_url";
    public static final String KEY_PREF_TIME_URL = "pref_time_url";
    public static final String KEY_PREF_SURVEY_URL = "pref_survey_url";
    public static final String KEY_PREF_AUTOSTART = "pref_autostart";
    public static final String KEY_PREF_ENABLE_MOBILITY_ALARM = "pref_enable_mobility_alarm";
    public static final String KEY_PREF_ENABLE_AUTOUPLOAD = "pref_enable_autoupload";
    /**
     * Read as a boolean by isUploadViaWifiOnly, unlike the other upload keys, which hold strings.
     */
    public static final String KEY_UPLOAD_IFACE = "pref_upload_interface";
    public static final String KEY_PREF_WAKELOCK = "pref_wakelock";
    public static final String KEY_PREF_SETTINGS = "pref_settings";
    public static final String KEY_PREF_TIME_DELTA = "pref_time_delta";
    public static final String KEY_PREF_AUTOUPLOAD_DELAY_DAY = "pref_autoupload_delay_day";
    public static final String KEY_PREF_AUTOUPLOAD_DELAY_EVENING = "pref_autoupload_delay_evening";
    public static final String KEY_PREF_AUTOUPLOAD_DELAY_MORNING = "pref_autoupload_delay_morning";
    public static final String KEY_PREF_AUTOUPLOAD_DELAY_NIGHT = "pref_autoupload_delay_night";
    public static final String KEY_PREF_ENABLE_MOBILITY_TIMER = "pref_enable_mobility_timer";
    /**
     * Holds a millisecond count stored as a string, not an int; getMobilityTimerDelay parses it.
     */
    public static final String KEY_PREF_MOBILITY_TIMER_DELAY = "pref_mobility_timer_delay";
    public static final String KEY_PREF_PHONE_HASH = "pref_phone_hash";
    public static final String KEY_PREF_LAST_MESSAGE = "pref_last_message";
    public static final String KEY_PREF_LAST_MESSAGE_DATE = "pref_last_message_date";
    public static final String KEY_PREF_TOTAL_TIMER = "pref_total_timer";
    public static final String KEY_PREF_DAILY_TIMER = "pref_daily_timer";
    public static final String KEY_PREF_DAILY_TIMER_DAY = "pref_daily_timer_day";
    public static final String KEY_PREF_LAST_COLLECT_ID = "pref_last_collect_id";
    public static final String KEY_PREF_LAST_SCAN_INSALLED_APP = "pref_last_scan_inst_app";
    public static final String KEY_PREF_LAST_FULL_SCAN_INSALLED_APP = "pref_last_full_scan_inst_app";
    public static final String KEY_PREF_LAST_SERVER_CONNECTION_DATE = "pref_last_server_conn_date";
    public static final String KEY_PREF_STAT_MAX_MINUTE_THRESHOLD = "pref_stat_max_minute_threshold";
    public static final String KEY_PREF_BLE_PLUG = "pref_ble_active_plug";
    public static final String KEY_PREF_BLE_IR = "pref_ble_active_ir";
    public static final String KEY_PREF_KILLER_APP = "pref_killer_app";
    public static final String KEY_PREF_SHAKE_DETECTOR_THRESHOLD = "pref_shake_detector_threshold";
    public static final String KEY_PREF_RATING_SCORES = "pref_rating_scores";
    public static final String KEY_PREF_YBP_INSTALLED = "pref_ybp_installed";
    public static final String KEY_PREF_YBP_INSTALLED_TS = "pref_ybp_installed_ts";
    public static final String KEY_PREF_ACC_ENABLED_STATS = "pref_acc_enabled_stats";
    public static final String KEY_PREF_AUDIO_DEVICE_APPROVED = "pref_audio_device_approved";
    public static final String KEY_PREF_LOGIN_VALUE = "pref_login_value";
    public static final String KEY_PREF_APP_USAGE_STATS = "pref_app_usafe_stats";
    public static final String KEY_PREF_VPN_REQUEST_STATS = "pref_vpn_request_stats";
    public static final String KEY_PREF_YBP_REQUEST_STATS = "pref_ybp_request_stats";
    public static final String KEY_PREF_ACC_REQUEST_STATS = "pref_acc_request_stats";
    public static final String KEY_PREF_LOC_TRACK_REQUEST_STATS = "pref_loc_track_request_stats";
    public static final String KEY_PREF_LOCATION_TRACKER_COLD_START = "pref_location_tracker_cold_start";
    public static final String KEY_PREF_AD_ID = "pref_ad_id";
    public static final String KEY_PREF_AD_ID_TS = "pref_ad_id_ts";
    public static final String KEY_PREF_DEVICE_ID = "pref_device_id";
    public static final String KEY_PREF_UPDATE_URL = "pref_update_url";
    public static final String KEY_PREF_BROWSER_STAT_FISRT_TIME = "pref_browser_stat_first_time";
    public static final String KEY_PREF_LONG_PAUSE_ALARM = "pref_long_pause_alarm";
    public static final String KEY_PREF_VPN_RESTART_FAILED = "pref_vpn_restart_failed";

    /**
     * Returns an empty string rather than null when unset, which is what isUploadUrlSet relies on.
     */
    public static String getUploadUrl() {
        return mSharedPrefs.getString(KEY_PREF_UPLOAD_URL, "");
    }

    public static String getTimeUrl() {
        return mSharedPrefs.getString(KEY_PREF_TIME_URL, "");
    }

    /**
     * commit blocks until the write is done; its boolean success result is discarded here and in
     * every other setter.
     */
    public static void setUploadUrl(String url) {
        mSharedPrefs.edit().putString(KEY_PREF_UPLOAD_URL, url).commit();
    }

    public static void setTimeUrl(String url) {
        mSharedPrefs.edit().putString(KEY_PREF_TIME_URL, url).commit();
    }

    public static String getSurveyUrl() {
        return mSharedPrefs.getString(KEY_PREF_SURVEY_URL, "");
    }

    /**
     * Autostart, autoupload, Wi-Fi-only upload and the wake lock all default to true, so they are
     * on until something explicitly writes false.
     */
    public static boolean isAutostartEnabled() {
        return mSharedPrefs.getBoolean(KEY_PREF_AUTOSTART, true);
    }

    public static boolean isMobilityAlarmEnabled() {
        return mSharedPrefs.getBoolean(KEY_PREF_ENABLE_MOBILITY_ALARM, false);
    }

    public static boolean isAutouploadEnabled() {
        return mSharedPrefs.getBoolean(KEY_PREF_ENABLE_AUTOUPLOAD, true);
    }

    public static boolean isUploadViaWifiOnly() {
        return mSharedPrefs.getBoolean(KEY_UPLOAD_IFACE, true);
    }

    public static boolean isWakeLockEnabled() {
        return mSharedPrefs.getBoolean(KEY_PREF_WAKELOCK, true);
    }

    /**
     * Must be called before any other method in this class. Each call replaces the shared
     * instance, and the returned object lets callers read or edit the same preferences directly.
     */
    public static SharedPreferences updateSharedPreferences(Context context) {
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return mSharedPrefs;
    }

    /**
     * TextUtils.isEmpty is true only for null or zero length, so a value made of spaces still
     * counts as set.
     */
    public static boolean isUploadUrlSet() {
        return !TextUtils.isEmpty(getUploadUrl());
    }

    /**
     * Short-circuits to false for an empty URL, so URLUtil.isValidUrl only sees a non-empty value;
     * the preference is read once for each check.
     */
    public static boolean isUploadUrlValid() {
        if (isUploadUrlSet())
            return URLUtil.isValidUrl(getUploadUrl());
        else
            return false;
    }

    /**
     * A single opaque string blob; an empty string means nothing has been saved yet.
     */
    public static String getSettings() {
        return mSharedPrefs.getString(KEY_PREF_SETTINGS, "");
    }

    public static void setSettings(String saveStr) {
        mSharedPrefs.edit().putString(KEY_PREF_SETTINGS, saveStr).commit();
    }

    /**
     * The default of 60000*30 = 1800000 ms is turned into a string and parsed back, so an absent
     * key yields 1800000. A stored value that is empty or not a decimal int makes Integer.parseInt
     * throw NumberFormatException.
     */
    public static int getMobilityTimerDelay() {
        int res = 60000*30; // default 30 min
        final String s = mSharedPrefs.getString(KEY_PREF_MOBILITY_TIMER_DELAY, Integer.toString(res));
        res = Integer.parseInt(s);
        return res;
    }

    /**
     * Stored as a long; getTimeDelta returns 0 until a delta has been written.
     */
    public static void setTimeDelta(long time) {
        mSharedPrefs.edit().putLong(KEY_PREF_TIME_DELTA, time).commit();
    }

    public static long getTimeDelta() {
        return mSharedPrefs.getLong(KEY_PREF_TIME_DELTA, 0);
    }

    /**
     * These four getters share the same pattern: defaults of 1800000 ms for morning and evening
     * and 3600000 ms for day and night, parsed from the stored string and returned boxed. A
     * malformed stored string throws NumberFormatException just as in getMobilityTimerDelay.
     */
    public static Integer getAutouploadDelayMorning() {
        final String s = mSharedPrefs.getString(KEY_PREF_AUTOUPLOAD_DELAY_MORNING, Integer.toString(60000*30));
        return Integer.parseInt(s);
    }

    public static Integer getAutouploadDelayDay() {
        final String s = mSharedPrefs.getString(KEY_PREF_AUTOUPLOAD_DELAY_DAY, Integer.toString(60000*60));
        return Integer.parseInt(s);
    }

    public static Integer getAutouploadDelayEvening() {
        final String s = mSharedPrefs.getString(KEY_PREF_AUTOUPLOAD_DELAY_EVENING, Integer.toString(60000*30));
        return Integer.parseInt(s);
    }

    public static Integer getAutouploadDelayNight() {
        final String s = mSharedPrefs.getString(KEY_PREF_AUTOUPLOAD_DELAY_NIGHT, Integer.toString(60000*60));
        return Integer.parseInt(s);
    }

    /**
     * Separate from the mobility alarm flag above; the two share no key and both default to false.
     */
    public static boolean getMobilityTimerEnabled() {
        return mSharedPrefs.getBoolean(KEY_PREF_ENABLE_MOBILITY_TIMER, false);
    }

    public static void setMobilityTimerEnabled(boolean enabled) {
        mSharedPrefs.edit().putBoolean(KEY_PREF_ENABLE_MOBILITY_TIMER, enabled).commit();
    }

    public static void setTelephonyHash(String hash) {
        mSharedPrefs.edit().putString(KEY_PREF_PHONE_HASH, hash).commit();
    }

    /**
     * Defaults to null, not an empty string, so callers must null-check; getAdvertisementID and
     * getDeviceId behave the same way.
     */
    public static String getTelephonyHash() {
        return mSharedPrefs.getString(KEY_PREF_PHONE_HASH, null);
    }

    /**
     * Accumulated long value, 0 when absent; reset removes it.
     */
    public static long getTotalTimerValue() {
        return mSharedPrefs.getLong(KEY_PREF_TOTAL_TIMER, 0);
    }

    public static void setTotalTimerValue(long value) {
    	mSharedPrefs.edit().putLong(KEY_PREF_TOTAL_TIMER, value).commit();
    }

    /**
     * Also removed by reset, after which it reads as 0 again.
     */
    public static long getDailyTimerValue() {
        return mSharedPrefs.getLong(KEY_PREF_DAILY_TIMER, 0);
    }

    public static void setDailyTimerValue(long value) {
        mSharedPrefs.edit().putLong(KEY_PREF_DAILY_TIMER, value).commit();
    }

    /**
     * Stores only the day of the month (1 to 31), so the same day in two different months is the
     * same value.
     */
    public static void setDailyTimerDay(int day) {
        mSharedPrefs.edit().putInt(KEY_PREF_DAILY_TIMER_DAY, day).commit();
    }

    /**
     * When nothing is stored, the default is today's day of the month from the device calendar.
     * For example, on the 14th an absent key returns 14, so a comparison with today matches until
     * a day is written.
     */
    public static int getDailyTimerDay() {
        return mSharedPrefs.getInt(KEY_PREF_DAILY_TIMER_DAY, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    public static void setLastMessage(String lastMessage) {
        mSharedPrefs.edit().putString(KEY_PREF_LAST_MESSAGE, lastMessage).commit();
    }

    public static String getLastMessage() {
        return mSharedPrefs.getString(KEY_PREF_LAST_MESSAGE, "");
    }

    /**
     * A long, 0 when never set, which is also what getLastServerConnectionDate and the scan
     * timestamps return when absent.
     */
    public static void setLastMessageDate(long date) {
        mSharedPrefs.edit().putLong(KEY_PREF_LAST_MESSAGE_DATE, date).commit();
    }

    public static long getLastMessageDate() {
        return mSharedPrefs.getLong(KEY_PREF_LAST_MESSAGE_DATE, 0);
    }

    /**
     * Starts at 0 when no collect ID has been stored; the setter overwrites the value and does not
     * increment it.
     */
    public static long getLastCollectID() {
        return mSharedPrefs.getLong(KEY_PREF_LAST_COLLECT_ID, 0);
    }

    public static void setLastCollectID(long id)  {
    	mSharedPrefs.edit().putLong(KEY_PREF_LAST_COLLECT_ID, id).commit();
    }

    /**
     * The partial and full installed-app scan times use separate keys and never update each other.
     */
    public static long getLastScanInstalledApp() {
        return mSharedPrefs.getLong(KEY_PREF_LAST_SCAN_INSALLED_APP, 0);
    }

    public static void setLastScanInstalledApp(long time)  {
        mSharedPrefs.edit().putLong(KEY_PREF_LAST_SCAN_INSALLED_APP, time).commit();
    }

    public static long getLastFullScanInstalledApp() {
        return mSharedPrefs.getLong(KEY_PREF_LAST_FULL_SCAN_INSALLED_APP, 0);
    }

    public static void setLastFullScanInstalledApp(long time)  {
        mSharedPrefs.edit().putLong(KEY_PREF_LAST_FULL_SCAN_INSALLED_APP, time).commit();
    }

    public static long getLastServerConnectionDate() {
        return mSharedPrefs.getLong(KEY_PREF_LAST_SERVER_CONNECTION_DATE, 0);
    }

    public static void setLastServerConnectionDate(long date)  {
        mSharedPrefs.edit().putLong(KEY_PREF_LAST_SERVER_CONNECTION_DATE, date).commit();
    }

    /**
     * Defaults to 15 when the threshold was never written.
     */
    public static int getStatMaxMinuteThreshold() {
        return mSharedPrefs.getInt(KEY_PREF_STAT_MAX_MINUTE_THRESHOLD, 15);
    }

    public static void setStatMaxMinuteThreshold(int thr)  {
        mSharedPrefs.edit().putInt(KEY_PREF_STAT_MAX_MINUTE_THRESHOLD, thr).commit();
    }

    /**
     * The two BLE selections are stored as plain strings; an empty string means nothing is
     * selected.
     */
    public static void setCheckedBlePlug(String value) {
        mSharedPrefs.edit().putString(KEY_PREF_BLE_PLUG, value).commit();
    }

    public static String getCheckedBlePlug() {
        return mSharedPrefs.getString(KEY_PREF_BLE_PLUG, "");
    }

    public static void setCheckedBleIR(String value) {
        mSharedPrefs.edit().putString(KEY_PREF_BLE_IR, value).commit();
    }

    public static String getCheckedBleIR() {
        return mSharedPrefs.getString(KEY_PREF_BLE_IR, "");
    }

    /**
     * Returns an empty string when unset.
     */
    public static String getKillerApp() {
        return mSharedPrefs.getString(KEY_PREF_KILLER_APP, "");
    }

    public static void setKillerApp(String app)  {
        mSharedPrefs.edit().putString(KEY_PREF_KILLER_APP, app).commit();
    }

    /**
     * All four removals are batched in one editor and applied by a single commit. Afterwards the
     * total timer, daily timer and rating scores read as 0, and the daily timer day falls back to
     * today's day of the month.
     */
    public static void reset() {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.remove(KEY_PREF_TOTAL_TIMER);
        editor.remove(KEY_PREF_DAILY_TIMER);
        editor.remove(KEY_PREF_DAILY_TIMER_DAY);
        editor.remove(KEY_PREF_RATING_SCORES);
        editor.commit();
    }

    /**
     * A float that defaults to 0.015f when no threshold has been written.
     */
    public static float getShakeDetectorThreshold() {
        return mSharedPrefs.getFloat(KEY_PREF_SHAKE_DETECTOR_THRESHOLD, 0.015f);
    }

    public static void setShakeDetectorThreshold(float threshold)  {
        mSharedPrefs.edit().putFloat(KEY_PREF_SHAKE_DETECTOR_THRESHOLD, threshold).commit();
    }

    /**
     * Cleared by reset along with the timers.
     */
    public static long getRatingScores() {
        return mSharedPrefs.getLong(KEY_PREF_RATING_SCORES, 0);
    }

    public static void setRatingScores(long ratingScores) {
        mSharedPrefs.edit().putLong(KEY_PREF_RATING_SCORES, ratingScores).commit();
    }

    /**
     * This flag and the timestamp below use separate keys: the flag defaults to false and the
     * timestamp to 0, and neither setter touches the other.
     */
    public static boolean getYandexBrowserPluginInstalled() {
        return mSharedPrefs.getBoolean(KEY_PREF_YBP_INSTALLED, false);
    }

    public static void setYandexBrowserPluginInstalled(boolean installed) {
        mSharedPrefs.edit().putBoolean(KEY_PREF_YBP_INSTALLED, installed).commit();
    }

    public static long getYandexBrowserPluginInstalledTimestamp() {
        return mSharedPrefs.getLong(KEY_PREF_YBP_INSTALLED_TS, 0);
    }

    public static void setYandexBrowserPluginInstalledTimestamp(long timestamp) {
        mSharedPrefs.edit().putLong(KEY_PREF_YBP_INSTALLED_TS, timestamp).commit();
    }

    /**
     * Every stats counter here defaults to 0. Each setter stores the value it is given, so any
     * incrementing is left to the caller.
     */
    public static int getAccessibilityServiceEnabledStats() {
        return mSharedPrefs.getInt(KEY_PREF_ACC_ENABLED_STATS, 0);
    }

    public static void setAccessibilityServiceEnabledStats(int value) {
        mSharedPrefs.edit().putInt(KEY_PREF_ACC_ENABLED_STATS, value).commit();
    }

    /**
     * Defaults to false until approval is written.
     */
    public static boolean getAudioDeviceApproved() {
        return mSharedPrefs.getBoolean(KEY_PREF_AUDIO_DEVICE_APPROVED, false);
    }

    public static void setAudioDeviceApproved(boolean value) {
        mSharedPrefs.edit().putBoolean(KEY_PREF_AUDIO_DEVICE_APPROVED, value).commit();
    }

    /**
     * An empty string means no login value has been saved.
     */
    public static String getLoginValue() {
        return mSharedPrefs.getString(KEY_PREF_LOGIN_VALUE, "");
    }

    public static void setLoginValue(String login) {
        mSharedPrefs.edit().putString(KEY_PREF_LOGIN_VALUE, login).commit();
    }

    /**
     * The app-usage, VPN, plugin, accessibility and location request counters all follow the same
     * int get/set pattern with a default of 0.
     */
    public static int getAppUsageStats() {
        return mSharedPrefs.getInt(KEY_PREF_APP_USAGE_STATS, 0);
    }

    public static void setAppUsageStats(int value) {
        mSharedPrefs.edit().putInt(KEY_PREF_APP_USAGE_STATS, value).commit();
    }

    public static int getVPNRequestStats() {
        return mSharedPrefs.getInt(KEY_PREF_VPN_REQUEST_STATS, 0);
    }

    public static void setVPNRequestStats(int value) {
        mSharedPrefs.edit().putInt(KEY_PREF_VPN_REQUEST_STATS, value).commit();
    }

    public static int getYandexBrowserPluginRequestStats() {
        return mSharedPrefs.getInt(KEY_PREF_YBP_REQUEST_STATS, 0);
    }

    public static void setYandexBrowserPluginRequestStats(int value) {
        mSharedPrefs.edit().putInt(KEY_PREF_YBP_REQUEST_STATS, value).commit();
    }

    public static int getAccessibilityServiceRequestStats() {
        return mSharedPrefs.getInt(KEY_PREF_ACC_REQUEST_STATS, 0);
    }

    public static void setAccessibilityServiceRequestStats(int value) {
        mSharedPrefs.edit().putInt(KEY_PREF_ACC_REQUEST_STATS, value).commit();
    }

    public static int getLocationTrackerRequestStats() {
        return mSharedPrefs.getInt(KEY_PREF_LOC_TRACK_REQUEST_STATS, 0);
    }

    public static void setLocationTrackerRequestStats(int value) {
        mSharedPrefs.edit().putInt(KEY_PREF_LOC_TRACK_REQUEST_STATS, value).commit();
    }

    /**
     * Writing false here is the only way to clear the cold-start state, because the getter
     * defaults to true.
     */
    public static void setLocationTrackerColdStartStatus(boolean status) {
        mSharedPrefs.edit().putBoolean(KEY_PREF_LOCATION_TRACKER_COLD_START, status).commit();
    }

    /**
     * Returns true until a value has been stored, so a fresh install reports a cold start.
     */
    public static boolean getLocationTrackerColdStartStatus() {
        return mSharedPrefs.getBoolean(KEY_PREF_LOCATION_TRACKER_COLD_START, true);
    }

    /**
     * null when no advertisement ID is stored; its timestamp is kept under a separate key and
     * defaults to 0.
     */
    public static String getAdvertisementID() {
        return mSharedPrefs.getString(KEY_PREF_AD_ID, null);
    }

    public static void setAdvertisementID(String ad_id) {
        mSharedPrefs.edit().putString(KEY_PREF_AD_ID, ad_id).commit();
    }

    /**
     * null when no device ID has been stored.
     */
    public static String getDeviceId() {
        return mSharedPrefs.getString(KEY_PREF_DEVICE_ID, null);
    }

    public static void setDeviceId(String device_id) {
        mSharedPrefs.edit().putString(KEY_PREF_DEVICE_ID, device_id).commit();
    }

    public static long getAdvertisementIDTimestamp() {
        return mSharedPrefs.getLong(KEY_PREF_AD_ID_TS, 0);
    }

    public static void setAdvertisementIDTimestamp(long ad_id_ts) {
        mSharedPrefs.edit().putLong(KEY_PREF_AD_ID_TS, ad_id_ts).commit();
    }

    /**
     * Unlike the upload URL, this value has no validity check in this class; an empty string means
     * unset.
     */
    public static String getUpdateUrl() {
        return mSharedPrefs.getString(KEY_PREF_UPDATE_URL, "");
    }

    public static void setUpdateUrl(String url) {
        mSharedPrefs.edit().putString(KEY_PREF_UPDATE_URL, url).commit();
    }

    /**
     * Defaults to true, so it reports a first time until false is written.
     */
    public static boolean getBrowserStatFirstTime() {
        return mSharedPrefs.getBoolean(KEY_PREF_BROWSER_STAT_FISRT_TIME, true);
    }

    public static void setBrowserStatFirstTime(boolean browser_stat_first_time) {
        mSharedPrefs.edit().putBoolean(KEY_PREF_BROWSER_STAT_FISRT_TIME, browser_stat_first_time).commit();
    }

    /**
     * Defaults to false until something writes true.
     */
    public static boolean getLongPauseAlarm() {
        return mSharedPrefs.getBoolean(KEY_PREF_LONG_PAUSE_ALARM, false);
    }

    public static void setLongPauseAlarm(boolean value) {
        mSharedPrefs.edit().putBoolean(KEY_PREF_LONG_PAUSE_ALARM, value).commit();
    }

    /**
     * An int counter that defaults to 0. The setter writes the given value as is, so resetting
     * means passing 0.
     */
    public static int getVPNRestartFailed() {
        return mSharedPrefs.getInt(KEY_PREF_VPN_RESTART_FAILED, 0);
    }

    public static void setVPNRestartFailed(int counter) {
        mSharedPrefs.edit().putInt(KEY_PREF_VPN_RESTART_FAILED, counter).commit();
    }

}
