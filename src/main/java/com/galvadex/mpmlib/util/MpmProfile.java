package com.galvadex.mpmlib.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MpmProfile {
    /**
     * Non-static inner class, so creating one outside MpmProfile needs an enclosing instance, e.g.
     * profile.new WorkMode(). Counts set through addWorkMode are always in 0..10.
     */
    public class WorkMode {
        public int work_slice_count;
        public int sleep_slice_count;

        @Override
        public String toString() {
            return "{\"w\":" + work_slice_count + ", \"s\":" + sleep_slice_count + "}";
        }
    }

    /**
     * One hour split into two half-hours, each with its own work/sleep slice counts. Both halves
     * start at 0/0.
     */
    public class HourProfile {
        public WorkMode firstHalfHour;
        public WorkMode secondHalfHour;

        public HourProfile() {
            firstHalfHour = new WorkMode();
            secondHalfHour = new WorkMode();
        }

        @Override
        public String toString() {
            String res = "[";
            res += firstHalfHour;
            res += ", ";
            res += secondHalfHour;
            res += "]";
            return res;
        }
    }

    /**
     * Keyed by hour. Created in the constructor and filled only through addWorkMode.
     */
    private LinkedHashMap<Integer, HourProfile> mWorkModeProfile = null;

    private int mPauseButton = 0;
    private int mStartStopButton = 0;
    private int mImpulseMode = 0;
    private int mMonitorApp = 0;
    private int mMonitorUrl = 0;
    private int mAutoStartOS = 0;
    private int mAutoStartApp = 0;
    private int mWifiOnly = 0;
    private int mAutoUpload = 0;
    private int mAutoUploadDelayMorning = 0;
    private int mAutoUploadDelayDay = 0;
    private int mAutoUploadDelayEvening = 0;
    private int mAutoUploadDelayNight = 0;
    private int mWifiLocation = 0;
    /**
     * Null until set. The setter stores the caller's map itself, so later changes to that map show
     * up here.
     */
    private HashMap<String, ArrayList<String>> mAudioPackages = null;
    private int mRecordButton = 0;
    /**
     * Unlike most flags, these defaults start at 1, so recording, fingerprinting, the logger,
     * heartbeat, the audio device, several VPN options and one channel are on until a setter says
     * otherwise.
     */
    private int mAudioRecord = 1;
    /**
     * Written as "fp_step" unchanged; no bounds are applied here.
     */
    private int mFPStep = 512;
    private int mFingerPrintStatus = 1;
    private int mSoundCodeStatus = 0;
    private int mVPNStatus = 0;
    private int mVPNPause = 0;
    private int mVPNUseDNS = 1;
    private int mVPNSetUnderlyingNetworks = 1;
    private int mVPNUseIPv6 = 1;
    private JSONArray mVPNDisallowedApplications = null;
    private int mVPNOverridable = 0;
    private int mVisualizerStatus = 0;
    private int mCalcStatStatus = 0;
    private int mMonitorInetConn = 0;
    private int mWifiConnectedOnly = 0;
    private int mGSMOnly = 0;
    private int mWakeLockMode = 0;
    private int mScanInstalledApp = 0;
    private int mVisualizerStatusBTEST = 0;
    private int mLoggerSoundCodeStatus = 0;
    private int mLoggerStatStatus = 0;
    private int mLoggerVPNStatus = 0;
    private int mLoggerAudioStatus = 0;
    private int mLoggerVisualizerStatus = 0;
    private int mLoggerWifiStatus = 0;
    private int mLoggerGeneralStatus = 0;
    private int mLoggerLocationTrackerStatus = 0;
    private int mLoggerAccessibilityServiceStatus = 0;
    private int mLoggerTCSStatus = 0;

    private int mLoggerStatus = 1; // общий флаг для возможности включения  / выключения логгера
    /**
     * 86400 seconds is 24 hours.
     */
    private int mLoggerGenLogInterval = 86400;  // интервал в сек.

    private JSONObject mCampaignInfo = null;
    private String mSettingsHash;
    private String mActiveDaysDesc = null;

    private int mLocationTrackerStatus = 0;
    private int mLocationDataStatus = 0;

    private int mAccessibilityStatus = 0;

    /**
     * 5 * 60000 = 300000, the same millisecond scale as the upload delays. It is written raw to
     * "loc_track_inter_scan", not converted to minutes.
     */
    private int mLocationTrackerInterScanInterval = 5*60000;
    private int mLocationTrackerEarlyRestart = 1;

    /**
     * Insertion-ordered so that toString lists thresholds in the order they were added. Keys are
     * speeds and values are intervals.
     */
    private LinkedHashMap<Double, Long> mLocationTrackerSpeedDownThresholds = null;
    private LinkedHashMap<Double, Long> mLocationTrackerSpeedUpThresholds = null;

    private HashMap<String, ArrayList<String>> mVisualizerPackages = null;
    
    private int mIgnorePause = 0;
    private int mIgnoreImpulseMode = 0;

    private int mUseAudioDevice = 1;
    private JSONArray mAccessibilityParserInfo = null;

    private int mIBOButton = 0;

    private int mMonitorAppIntervalSec = 15;

    private int mInternalStorage = 0;

    private int mIDCollect = 0;

    private int mYandexBrowserPluginStatus = 0;
    private int mYandexBrowserPluginAlive = 0;

    private int mHeartBeatStatus = 1;
    private int mHeartBeatVisualizerStatus = 0;
    private int mHeartBeatAudioStatus = 0;
    private int mHeartBeatVPNStatus = 0;
    private int mHeartBeatAccessibilityServiceStatus = 0;
    private int mHeartBeatLocationTrackerStatus = 0;
    private int mHeartBeatAppUsageStatus = 0;
    private int mHeartBeatIBOStatus = 0;
    private int mHeartBeatTelephonyStatus = 0;
    private int mHeartBeatSpecialStatus = 0;
    private int mHeartBeatSensorStatus = 0;

    private int mChannels = 1;

    private JSONObject mSensorInfo = null;

    private int mAudioEventStatus = 0;

    /**
     * Only the work-mode map and the two speed-threshold maps are created here. Package maps and
     * JSON members stay null until their setters run, and toString prints an empty literal for
     * each of them.
     */
    public MpmProfile(String settingsHash) {
        mSettingsHash = settingsHash;
        mWorkModeProfile = new LinkedHashMap<Integer, HourProfile>();
        mLocationTrackerSpeedDownThresholds = new LinkedHashMap<Double, Long>();
        mLocationTrackerSpeedUpThresholds = new LinkedHashMap<Double, Long>();
    }

    /**
     * Stores two work/sleep slice pairs for one hour, the first and second half-hour. Each count
     * outside 0..10 is replaced by 0, not clamped to the nearest bound. For example, 11 becomes 0
     * and -1 becomes 0. The hour itself is not range-checked.
     */
    public void addWorkMode(int hour, int first_work_count, int first_sleep_count, int second_work_count, int second_sleep_count) {
        // The map is always created by the constructor, so this branch is always taken for objects
        // built through it.
        if (mWorkModeProfile != null) {
            HourProfile hourProfile = new HourProfile();
            if (first_work_count < 0 || first_work_count > 10) {
                first_work_count = 0;
            }
            if (first_sleep_count < 0 || first_sleep_count > 10) {
                first_sleep_count = 0;
            }
            if (second_work_count < 0 || second_work_count > 10) {
                second_work_count = 0;
            }
            if (second_sleep_count < 0 || second_sleep_count > 10) {
                second_sleep_count = 0;
            }
            hourProfile.firstHalfHour.work_slice_count = first_work_count;
            hourProfile.firstHalfHour.sleep_slice_count = first_sleep_count;
            hourProfile.secondHalfHour.work_slice_count = second_work_count;
            hourProfile.secondHalfHour.sleep_slice_count = second_sleep_count;
            // Adding the same hour again replaces its profile. The LinkedHashMap keeps the key in
            // its original insertion position.
            mWorkModeProfile.put(hour, hourProfile);
        }
    }

    public void setPauseButton(int pauseButton) { mPauseButton = pauseButton; }
    public void setStartStopButton(int startStopButton) { mStartStopButton = startStopButton; }
    public void setImpulseMode(int impulseMode) { mImpulseMode = impulseMode; }
    public void setMonitorApp(int monitorApp) { mMonitorApp = monitorApp; }
    public void setMonitorUrl(int monitorUrl) { mMonitorUrl = monitorUrl; }
    public void setAutoStartOS(int autoStartOS) { mAutoStartOS = autoStartOS; }
    public void setAutoStartApp(int autoStartApp) { mAutoStartApp = autoStartApp; }
    public void setWifiOnly(int wifiOnly) { mWifiOnly = wifiOnly; }
    public void setAutoUpload(int autoUpload) { mAutoUpload = autoUpload; }
    public void setAutoUploadDelayMorning(int autoUploadDelayMorning) { mAutoUploadDelayMorning = autoUploadDelayMorning; }
    public void setAutoUploadDelayDay(int autoUploadDelayDay) { mAutoUploadDelayDay = autoUploadDelayDay; }
    public void setAutoUploadDelayEvening(int autoUploadDelayEvening) { mAutoUploadDelayEvening = autoUploadDelayEvening; }
    public void setAutoUploadDelayNight(int autoUploadDelayNight) { mAutoUploadDelayNight = autoUploadDelayNight; }
    public void setWifiLocation(int wifiLocation) { mWifiLocation = wifiLocation; }
    public void setAudioPackages(HashMap<String, ArrayList<String>> audioPackages) { mAudioPackages = audioPackages; }
    public void setRecordButton(int recordButton) { mRecordButton = recordButton; }
    public void setAudioRecordStatus(int audioRecordStatus) { mAudioRecord = audioRecordStatus; }
    public void setFingerPrintStatus(int fingerPrintStatus) { mFingerPrintStatus = fingerPrintStatus; }
    public void setFPStep(int fPStep) { mFPStep = fPStep; }
    public void setSoundCodeStatus(int soundCodeStatus) { mSoundCodeStatus = soundCodeStatus; }
    public void setVPNStatus(int vPNStatus) { mVPNStatus = vPNStatus; }
    public void setVisualizerStatus(int visualizerStatus) { mVisualizerStatus = visualizerStatus; }
    public void setCalcStatStatus(int calcStatStatus) { mCalcStatStatus = calcStatStatus; }
    public void setMonitorInetConn(int monitorInetConn) { mMonitorInetConn = monitorInetConn; }
    public void setWifiConnectedOnly(int wifiConnectedOnly) { mWifiConnectedOnly = wifiConnectedOnly; }
    public void setGSMOnly(int GSMOnly) { mGSMOnly = GSMOnly; }
    public void setWakeLockMode(int wakeLockMode) { mWakeLockMode = wakeLockMode; }
    public void setScanInstalledApp(int scanInstalledApp) { mScanInstalledApp = scanInstalledApp; }
    public void setVisualizerStatusBTEST(int visualizerStatusBTEST) { mVisualizerStatusBTEST = visualizerStatusBTEST; }
    public void setLoggerSoundCodeStatus(int loggerSoundCodeStatus) { mLoggerSoundCodeStatus = loggerSoundCodeStatus; }
    public void setLoggerStatStatus(int loggerStatStatus) { mLoggerStatStatus = loggerStatStatus; }
    public void setLoggerVPNStatus(int loggerVPNStatus) { mLoggerVPNStatus = loggerVPNStatus; }
    public void setLoggerAudioStatus(int loggerAudioStatus) { mLoggerAudioStatus = loggerAudioStatus; }
    public void setLoggerVisualizerStatus(int loggerVisualizerStatus) { mLoggerVisualizerStatus = loggerVisualizerStatus; }
    public void setLoggerWifiStatus(int loggerWifiStatus) { mLoggerWifiStatus = loggerWifiStatus; }
    public void setLoggerGeneralStatus(int loggerGeneralStatus) { mLoggerGeneralStatus = loggerGeneralStatus; }
    public void setLoggerLocationTrackerStatus(int loggerLocationTrackerStatus) { mLoggerLocationTrackerStatus = loggerLocationTrackerStatus; }
    public void setLoggerAccessibilityServiceStatus(int loggerAccessibilityServiceStatus) { mLoggerAccessibilityServiceStatus = loggerAccessibilityServiceStatus; }
    public void setLoggerTCSStatus(int loggerTCSStatus) { mLoggerTCSStatus = loggerTCSStatus; }
    public void setLoggerStatus(int loggerStatus) { mLoggerStatus = loggerStatus; }
    public void setLoggerGenLogInterval(int loggerGenLogInterval) { mLoggerGenLogInterval = loggerGenLogInterval; }
    public void setCampaignInfo(JSONObject campaignInfo) { mCampaignInfo = campaignInfo; }
    public void setSettingsHash(String settingsHash) { mSettingsHash = settingsHash; }
    public void setActiveDaysDesc(String activeDaysDesc) { mActiveDaysDesc = activeDaysDesc; }
    public void setLocationTrackerStatus(int locationTrackerStatus) { mLocationTrackerStatus = locationTrackerStatus; }
    public void setLocationTrackerInterScanInterval(int locationTrackerInterScanInterval) { mLocationTrackerInterScanInterval = locationTrackerInterScanInterval; }
    public void setLocationTrackerEarlyRestart(int locationTrackerEarlyRestart) { mLocationTrackerEarlyRestart = locationTrackerEarlyRestart; }
    public void setIgnorePause(int ignorePause) { mIgnorePause = ignorePause; }
    public void setIgnoreImpulseMode(int ignoreImpulseMode) { mIgnoreImpulseMode = ignoreImpulseMode; }
    public void setUseAudioDevice(int useAudioDevice) { mUseAudioDevice = useAudioDevice; }
    public void setAccessibilityStatus(int accessibilityStatus) { mAccessibilityStatus = accessibilityStatus; }
    public void setAccessibilityParserInfo(JSONArray accessibilityParserInfo) { mAccessibilityParserInfo = accessibilityParserInfo; }
    public void setIBOButton(int buttonStatus) { mIBOButton = buttonStatus; }
    public void setMonitorAppIntervalSec(int monitorAppIntervalSec) { mMonitorAppIntervalSec = monitorAppIntervalSec; }
    public void setInternalStorage(int status) { mInternalStorage = status; }
    public void setIDCollect (int status) { mIDCollect = status; }
    public void setYandexBrowserPluginStatus (int status) { mYandexBrowserPluginStatus = status; };
    public void setYandexBrowserPluginAlive (int status) { mYandexBrowserPluginAlive = status; };
    public void setHeartBeatStatus(int status) { mHeartBeatStatus = status; }
    public void setHeartBeatVPNStatus(int status) { mHeartBeatVPNStatus = status; }
    public void setHeartBeatAudioStatus(int status) { mHeartBeatAudioStatus = status; }
    public void setHeartBeatVisualizerStatus(int status) { mHeartBeatVisualizerStatus = status; }
    public void setHeartBeatLocationTrackerStatus(int status) { mHeartBeatLocationTrackerStatus = status; }
    public void setHeartBeatAccessibilityServiceStatus(int status) { mHeartBeatAccessibilityServiceStatus = status; }
    public void setHeartBeatAppUsageStatus(int status) { mHeartBeatAppUsageStatus = status; }
    public void setHeartBeatIBOStatus(int status) { mHeartBeatIBOStatus = status; }
    public void setHeartBeatTelephonyStatus(int status) { mHeartBeatTelephonyStatus = status; }
    public void setHeartBeatSpecialStatus(int status) { mHeartBeatSpecialStatus = status; }
    public void setHeartBeatSensorStatus(int status) { mHeartBeatSensorStatus = status; }
    public void setChannels(int channels) { mChannels = channels; }
    public void setVPNPause(int vPNPause) { mVPNPause = vPNPause; }
    public void setVPNUseDNS(int vPNUseDNS) { mVPNUseDNS = vPNUseDNS; }
    public void setVPNSetUnderlyingNetworks(int vPNSetUnderlyingNetworks) { mVPNSetUnderlyingNetworks = vPNSetUnderlyingNetworks; }
    public void setVPNUseIPv6(int vPNUseIPv6) { mVPNUseIPv6 = vPNUseIPv6; }
    public void setSensorInfo(JSONObject sensorInfo) { mSensorInfo = sensorInfo; }
    public void setAudioEventStatus(int status) { mAudioEventStatus = status; };
    public void setLocationDataStatus(int status) { mLocationDataStatus = status; };
    public void setVisualizerPackages(HashMap<String, ArrayList<String>> visualizerPackages) { mVisualizerPackages = visualizerPackages; }

    public void setVPNDisallowedApplications(JSONArray vPNDisallowedApplications) {
        mVPNDisallowedApplications = vPNDisallowedApplications;
    }

    public void setVPNOverridable(int vPNOverridable) {
        mVPNOverridable = vPNOverridable;
    }

    /**
     * Getters that return boolean treat any non-zero value as enabled. Getters that return int,
     * such as the visualizer, sound code, wake lock and logger statuses, pass the stored number
     * through, so more than two values can be told apart.
     */
    public boolean getPauseButton() { return mPauseButton != 0; }
    public boolean getStartStopButton() { return mStartStopButton != 0; }
    public boolean getImpulseMode() { return mImpulseMode != 0; }
    public boolean getMonitorApp() { return mMonitorApp != 0; }
    public boolean getMonitorUrl() { return mMonitorUrl != 0; }
    public boolean getAutoStartOS() { return mAutoStartOS != 0; }
    public boolean getAutoStartApp() { return mAutoStartApp != 0; }
    public boolean getWifiOnly() { return mWifiOnly != 0; }
    public boolean getAutoUpload() { return mAutoUpload != 0; }
    /**
     * Returned in milliseconds, the unit the setter receives. Only toString converts to minutes.
     */
    public int getAutoUploadDelayMorning() { return mAutoUploadDelayMorning; }
    public int getAutoUploadDelayDay() { return mAutoUploadDelayDay; }
    public int getAutoUploadDelayEvening() { return mAutoUploadDelayEvening; }
    public int getAutoUploadDelayNight() { return mAutoUploadDelayNight; }
    public boolean getWifiLocation() { return mWifiLocation != 0; }
    public boolean getRecordButton() { return mRecordButton != 0; }
    public boolean getAudioRecordStatus() { return mAudioRecord != 0; }
    /**
     * Returns the raw int stored by setFingerPrintStatus.
     */
    public int getFingerPrintStatus() { return mFingerPrintStatus; }
    public int getFPStep() { return mFPStep; }
    public int getSoundCodeStatus() { return mSoundCodeStatus; }
    public boolean getVPNStatus() { return mVPNStatus != 0; }
    public int getVisualizerStatus() { return mVisualizerStatus; }
    public int getCalcStatStatus() { return mCalcStatStatus; }
    public boolean getMonitorInetConn() { return mMonitorInetConn != 0; }
    public boolean getWifiConnectedOnly() { return mWifiConnectedOnly != 0; }
    public boolean getGSMOnly() { return mGSMOnly != 0; }
    public int getWakeLockMode() { return mWakeLockMode; }
    public boolean getScanInstalledApp() { return mScanInstalledApp != 0; }
    public boolean getVisualizerStatusBTEST() { return mVisualizerStatusBTEST != 0; }
    public int getLoggerSoundCodeStatus() { return mLoggerSoundCodeStatus; }
    public int getLoggerStatStatus() { return mLoggerStatStatus; }
    public int getLoggerVPNStatus() { return mLoggerVPNStatus; }
    public int getLoggerAudioStatus() { return mLoggerAudioStatus; }
    public int getLoggerVisualizerStatus() { return mLoggerVisualizerStatus; }
    public int getLoggerWifiStatus() { return mLoggerWifiStatus; }
    public int getLoggerGeneralStatus() { return mLoggerGeneralStatus; }
    public int getLoggerLocationTrackerStatus() { return mLoggerLocationTrackerStatus; }
    public int getLoggerAccessibilityServiceStatus() { return mLoggerAccessibilityServiceStatus; }
    public int getLoggerTCSStatus() { return mLoggerTCSStatus; }
    public boolean getLoggerStatus() { return mLoggerStatus != 0; }
    public int getLoggerGenLogInterval() { return mLoggerGenLogInterval; }
    public JSONObject getCampaignInfo() { return mCampaignInfo; }
    public String getSettingsHash() { return mSettingsHash; }
    public String getActiveDaysDesc() { return mActiveDaysDesc; }
    public boolean getLocationTrackerStatus() { return mLocationTrackerStatus != 0; }
    public int getLocationTrackerInterScanInterval() { return mLocationTrackerInterScanInterval; }
    public boolean getLocationTrackerEarlyRestart() { return mLocationTrackerEarlyRestart != 0; }

    /**
     * Returns the live map, not a copy. Changes made by the caller alter this profile and its
     * toString output.
     */
    public LinkedHashMap<Integer, HourProfile> getWorkModeProfile() {
        return mWorkModeProfile;
    }
    /**
     * May be null if setAudioPackages was never called or was given null.
     */
    public HashMap<String, ArrayList<String>> getAudioPackages() {
        return mAudioPackages;
    }

    public boolean getAudioEventStatus() {
        return mAudioEventStatus != 0;
    }

    public boolean getLocationDataStatus() {
        return mLocationDataStatus != 0;
    }

    /**
     * isUpSpeed selects the table: 0 means down thresholds and 1 means up thresholds. Any other
     * value is ignored. Repeating a threshold replaces its interval but keeps its first insertion
     * position, and toString lists the entries in that insertion order.
     */
    public void addSpeedThreshold(int isUpSpeed, double speedThreshold, long speedInterval){
        if (isUpSpeed == 0 && mLocationTrackerSpeedDownThresholds != null) mLocationTrackerSpeedDownThresholds.put(speedThreshold, speedInterval);
        if (isUpSpeed == 1 && mLocationTrackerSpeedUpThresholds != null) mLocationTrackerSpeedUpThresholds.put(speedThreshold, speedInterval);
    }

    /**
     * Returns the live map. Entries added by the caller appear in the "d" list.
     */
    public LinkedHashMap<Double, Long> getLocationTrackerSpeedDownThresholds(){
        return mLocationTrackerSpeedDownThresholds;
    }

    /**
     * Returns the live map. Entries added by the caller appear in the "u" list.
     */
    public LinkedHashMap<Double, Long> getLocationTrackerSpeedUpThresholds(){
        return mLocationTrackerSpeedUpThresholds;
    }

    public boolean getVPNPause() { return mVPNPause != 0; }
    public boolean getVPNUseDNS() { return mVPNUseDNS != 0; }
    public boolean getVPNSetUnderlyingNetworks() { return mVPNSetUnderlyingNetworks != 0; }
    public boolean getVPNUseIPv6() { return mVPNUseIPv6 != 0; }
    /**
     * May be null. toString then writes "vpn_da" as [].
     */
    public JSONArray getVPNDisallowedApplications() { return mVPNDisallowedApplications; }
    public boolean getVPNOverridable() { return mVPNOverridable != 0; }

    public int getChannels() { return mChannels; }

    public String toString() {
        String modesText = "";
        // Hour profiles are looked up by the integers 0 to size-1, not by iterating the map. So
        // the "wm" list comes out in hour-number order, whatever order addWorkMode was called in.
        // An hour key outside that range is not printed, and a missing hour within it prints as
        // null.
        for (int k = 0; k < mWorkModeProfile.size(); k++) {
            modesText += String.valueOf(mWorkModeProfile.get(k));
            if (k < mWorkModeProfile.size() - 1) {
                modesText += ", ";
            }
        }

        // Category names are quoted but package names are joined as-is with ", ". A category
        // "music" with apps a and b gives "music":[a, b]. A null or empty map leaves "ap" as {}.
        String audioPackagesText = "";
        if (mAudioPackages != null && mAudioPackages.size() > 0) {
            audioPackagesText = "";
            String comma = "";
            for (String category : mAudioPackages.keySet()) {
                String apps = "";
                String appsComma = "";
                for (String app : mAudioPackages.get(category)) {
                    apps += appsComma;
                    apps += app;
                    appsComma = ", ";
                }
                audioPackagesText += comma;
                audioPackagesText += "\"" + category + "\"" + ":[" + apps + "]";
                comma = ", ";
            }
        }

        // Same layout as the audio packages block, written under "vp". A null or empty map gives
        // {}.
        String visualizerPackagesText = "";
        if (mVisualizerPackages != null && mVisualizerPackages.size() > 0) {
            visualizerPackagesText = "";
            String comma = "";
            for (String category : mVisualizerPackages.keySet()) {
                String apps = "";
                String appsComma = "";
                for (String app : mVisualizerPackages.get(category)) {
                    apps += appsComma;
                    apps += app;
                    appsComma = ", ";
                }
                visualizerPackagesText += comma;
                visualizerPackagesText += "\"" + category + "\"" + ":[" + apps + "]";
                comma = ", ";
            }
        }

        // Null JSON members fall back to an empty literal so the surrounding text keeps its shape:
        // campaign and sensor become {}, and the array members below become [].
        String campaignInfoText = "{}";
        if (mCampaignInfo != null) {
            campaignInfoText = mCampaignInfo.toString();
        }

        String accessibilityParserText = "[]";
        if(mAccessibilityParserInfo != null){
            accessibilityParserText = mAccessibilityParserInfo.toString();
        }

        // A null description is written as an empty quoted string. Otherwise the text is wrapped
        // in quotes exactly as stored.
        String activeDescsText = "\"\"";
        if (mActiveDaysDesc != null) {
            activeDescsText = "\"" + mActiveDaysDesc + "\"";
        }

        String locationTrackerUpdateText = "";
        if(mLocationTrackerSpeedUpThresholds != null && mLocationTrackerSpeedUpThresholds.size() > 0){
            locationTrackerUpdateText = "";
            String comma = "";
            // Each entry becomes {"t":threshold, "i":interval}. The double key prints with its
            // decimal part, e.g. 5.0.
            for (HashMap.Entry<Double, Long> entry : mLocationTrackerSpeedUpThresholds.entrySet()) {
                locationTrackerUpdateText += comma;
                locationTrackerUpdateText += "{\"t\":" + entry.getKey() + ", \"i\":" + entry.getValue() + "}";
                comma = ", ";
            }
        }

        String locationTrackerDownText = "";
        if(mLocationTrackerSpeedDownThresholds != null && mLocationTrackerSpeedDownThresholds.size() > 0){
            locationTrackerDownText = "";
            String comma = "";
            for (HashMap.Entry<Double, Long> entry : mLocationTrackerSpeedDownThresholds.entrySet()) {
                locationTrackerDownText += comma;
                locationTrackerDownText += "{\"t\":" + entry.getKey() + ", \"i\":" + entry.getValue() + "}";
                comma = ", ";
            }
        }
        // Builds the body of "ltst". "u" always comes before "d", and the separating comma is
        // added only when both are present. With only an up entry 5.0 -> 1000 it reads
        // "u":[{"t":5.0, "i":1000}]. With both tables empty, "ltst" is {}.
        String locationTrackerSpeedsText = "";
        // Only a non-empty list is written, so "ltst" never holds an empty "u" or "d" array.
        if (locationTrackerUpdateText.length() > 0){
            locationTrackerSpeedsText += "\"u\":[" + locationTrackerUpdateText + "]";
        }
        if (locationTrackerDownText.length() > 0){
            if (locationTrackerSpeedsText.length() > 0){
                locationTrackerSpeedsText += ", ";
            }
            locationTrackerSpeedsText += "\"d\":[" + locationTrackerDownText + "]";
        }

        String sensorText = "{}";
        if (mSensorInfo != null) {
            sensorText = mSensorInfo.toString();
        }

        String dissallowedAppsText = "[]";
        if (mVPNDisallowedApplications != null) {
            dissallowedAppsText = mVPNDisallowedApplications.toString();
        }

        // The auto-upload delays are divided by 60 * 1000, so they are held in milliseconds and
        // written in whole minutes. For example, 1800000 becomes 30, and 90000 truncates to 1.
        // Every other field is written as its raw stored value.
        return "{\"sthash\":" + mSettingsHash
                + ", \"pause_button_enabled\":" + mPauseButton
                + ", \"start_stop_button\":" + mStartStopButton
                + ", \"impulse_mode\":" + mImpulseMode
                + ", \"monitor_app\":" + mMonitorApp
                + ", \"monitor_url\":" + mMonitorUrl
                + ", \"autostart_os\":" + mAutoStartOS
                + ", \"autostart_app\":" + mAutoStartApp
                + ", \"wifi_only\":" + mWifiOnly
                + ", \"wifi_location\":" + mWifiLocation
                + ", \"auto_send_files\":" + mAutoUpload
                + ", \"auto_send_interval_morning\":" + mAutoUploadDelayMorning / (60 * 1000)
                + ", \"auto_send_interval_day\":" + mAutoUploadDelayDay / (60 * 1000)
                + ", \"auto_send_interval_evening\":" + mAutoUploadDelayEvening / (60 * 1000)
                + ", \"auto_send_interval_night\":" + mAutoUploadDelayNight / (60 * 1000)
                + ", \"wm\":[" + modesText + "]"
                + ", \"ap\":{" + audioPackagesText + "}"
                + ", \"record_button_enabled\":" + mRecordButton
                + ", \"audio_record_enabled\":" + mAudioRecord
                + ", \"fp_step\":" + mFPStep
                + ", \"fp_status\":" + mFingerPrintStatus
                + ", \"sc_status\":" + mSoundCodeStatus
                + ", \"vpn_status\":" + mVPNStatus
                + ", \"vis_status\":" + mVisualizerStatus
                + ", \"cs_status\":" + mCalcStatStatus
                + ", \"monitor_inet_conn\":" + mMonitorInetConn
                + ", \"wifi_conn_only\":" + mWifiConnectedOnly
                + ", \"cell_only\":" + mGSMOnly
                + ", \"wake_lock_mode\":" + mWakeLockMode
                + ", \"scan_inst_app\":" + mScanInstalledApp
                + ", \"logger_sc\":" + mLoggerSoundCodeStatus
                + ", \"logger_stat\":" + mLoggerStatStatus
                + ", \"logger_vpn\":" + mLoggerVPNStatus
                + ", \"logger_audio\":" + mLoggerAudioStatus
                + ", \"logger_vis\":" + mLoggerVisualizerStatus
                + ", \"logger_wifi\":" + mLoggerWifiStatus
                + ", \"logger_general\":" + mLoggerGeneralStatus
                + ", \"logger_lt\":" + mLoggerLocationTrackerStatus
                + ", \"logger_tcs\":" + mLoggerTCSStatus
                + ", \"logger_view\":" + mLoggerAccessibilityServiceStatus
                + ", \"campaign\":" + campaignInfoText
                + ", \"active_days_desc\":" + activeDescsText
                + ", \"loc_track_status\":" + mLocationTrackerStatus
                + ", \"logger\":" + mLoggerStatus
                + ", \"logger_interval\":" + mLoggerGenLogInterval
                + ", \"ltst\":{" + locationTrackerSpeedsText + "}"
                + ", \"vp\":{" + visualizerPackagesText + "}"
                + ", \"loc_track_inter_scan\":" + mLocationTrackerInterScanInterval
                + ", \"loc_track_early_restart\":" + mLocationTrackerEarlyRestart
                + ", \"ignore_pause\":" + mIgnorePause
                + ", \"ignore_impulse_mode\":" + mIgnoreImpulseMode
                + ", \"ad_status\":" + mUseAudioDevice
                + ", \"acc_status\":" + mAccessibilityStatus
                + ", \"acc_info\":" + accessibilityParserText
                + ", \"ibo_button_enabled\":" + mIBOButton
                + ", \"monitor_app_interval_sec\":" + mMonitorAppIntervalSec
                + ", \"internal_storage\":" + mInternalStorage
                + ", \"collect_id_status\":" + mIDCollect
                + ", \"ybp_status\":" + mYandexBrowserPluginStatus
                + ", \"ybp_alive\":" + mYandexBrowserPluginAlive
                + ", \"hb\":" + mHeartBeatStatus
                + ", \"hb_vpn\":" + mHeartBeatVPNStatus
                + ", \"hb_audio\":" + mHeartBeatAudioStatus
                + ", \"hb_vis\":" + mHeartBeatVisualizerStatus
                + ", \"hb_lt\":" + mHeartBeatLocationTrackerStatus
                + ", \"hb_view\":" + mHeartBeatAccessibilityServiceStatus
                + ", \"hb_app\":" + mHeartBeatAppUsageStatus
                + ", \"hb_ibo\":" + mHeartBeatIBOStatus
                + ", \"hb_tel\":" + mHeartBeatTelephonyStatus
                + ", \"hb_spc\":" + mHeartBeatSpecialStatus
                + ", \"hb_snr\":" + mHeartBeatSensorStatus
                + ", \"ch_num\":" + mChannels
                + ", \"vpn_pause\":" + mVPNPause
                + ", \"vpn_dns\":" + mVPNUseDNS
                + ", \"vpn_sun\":" + mVPNSetUnderlyingNetworks
                + ", \"vpn_ip6\":" + mVPNUseIPv6
                + ", \"sensor\":" + sensorText
                + ", \"ae\":" + mAudioEventStatus
                + ", \"loc_data_status\":" + mLocationDataStatus
                + ", \"vpn_da\":" + dissallowedAppsText
                + ", \"vpn_ovrdn\":" + mVPNOverridable
                + "}";
    }

    /**
     * May be null. toString then writes "acc_info" as [].
     */
    public JSONArray getAccessibilityParserInfo() { return mAccessibilityParserInfo;}

    public boolean getAccessibilityStatus() { return mAccessibilityStatus != 0; }

    public int getUseAudioDevice() { return mUseAudioDevice; }

    public boolean getIgnorePause() { return mIgnorePause != 0; }
    public boolean getIgnoreImpulseMode() { return mIgnoreImpulseMode != 0; }
    public boolean getIBOButton() { return mIBOButton != 0; }
    public int getMonitorAppIntervalSec() { return mMonitorAppIntervalSec; }
    public boolean getInternalStorage() { return mInternalStorage != 0; }
    public boolean getIDCollect() { return mIDCollect != 0; }

    public boolean getYandexBrowserPluginStatus() { return mYandexBrowserPluginStatus != 0; }
    public boolean getYandexBrowserPluginAlive() { return mYandexBrowserPluginAlive != 0; }

    public boolean getHeartBeatStatus() { return mHeartBeatStatus != 0; }
    public int getHeartBeatVisualizerStatus() { return mHeartBeatVisualizerStatus; }
    public int getHeartBeatAudioStatus() { return mHeartBeatAudioStatus; }
    public int getHeartBeatLocationTrackerStatus() { return mHeartBeatLocationTrackerStatus; }
    public int getHeartBeatVPNStatus() { return mHeartBeatVPNStatus; }
    public int getHeartBeatAccessibilityServiceStatus() { return mHeartBeatAccessibilityServiceStatus; }
    public int getHeartBeatAppUsageStatus() { return mHeartBeatAppUsageStatus; }
    public int getHeartBeatIBOStatus() { return mHeartBeatIBOStatus; }
    public int getHeartBeatTelephonyStatus() { return mHeartBeatTelephonyStatus; }
    public int getHeartBeatSpecialStatus() { return mHeartBeatSpecialStatus; }
    public int getHeartBeatSensorStatus() { return mHeartBeatSensorStatus; }

    /**
     * May be null if never set. The setter keeps the caller's map itself.
     */
    public HashMap<String, ArrayList<String>> getVisualizerPackages() { return mVisualizerPackages; }

    /**
     * May be null. toString then writes "sensor" as {}.
     */
    public JSONObject getSensorInfo() { return mSensorInfo; }
}
