package com.galvadex.mpmdagger.app.config;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.net.mpm.ApiHosts;
import com.galvadex.net.mpm.MPMApi;

/**
 * The app's configuration: the panel's request keys (stand-in values: the real ones are not in the
 * sources), page URLs, the thresholds of the drawer's permission buttons, and the state of the
 * permissions the meter needs, read from the system each time.
 */
public class AppConfig {
    private static final String API_KEY = "panel-app-key";
    private static final String CLIENT_KEY = "panel-client-key";
    private static final String PAGES_BASE_URL = "https://panel.example/app/";

    private final Context context;

    public AppConfig(Context context) {
        this.context = context;
    }

    public String getApiKey() {
        return API_KEY;
    }

    public String getClientKey() {
        return CLIENT_KEY;
    }

    /** Key of the login value in the encrypted login request. */
    public String getLoginKey() {
        return "login";
    }

    /** Key of the household id in the encrypted login request. */
    public String getHouseholdKey() {
        return "hh";
    }

    public String getVersionKey() {
        return "v";
    }

    public String getTimestampKey() {
        return "ts";
    }

    /** The same four keys in the encrypted statistics request. */
    public String getLoginField() {
        return getLoginKey();
    }

    public String getHouseholdField() {
        return getHouseholdKey();
    }

    public String getVersionField() {
        return getVersionKey();
    }

    public String getTimestampField() {
        return getTimestampKey();
    }

    /** What the panel's message requests are sent with. */
    public String getMessagesApiKey() {
        return getApiKey();
    }

    public int getVersionCode() {
        return 1;
    }

    /** Where the library sends its reports on app usage. */
    public String getAppReportUrl() {
        return ApiHosts.resolve(MPMApi.BASE_URL + "mpm_app_report.php");
    }

    public long getDeviceId() {
        return MobilePeopleMeter.getDeviceId_2();
    }

    /** The device id shown on the support page and sent in support mails. */
    public Long getSupportInfo() {
        return getDeviceId();
    }

    public String getInfoUrl() {
        return ApiHosts.resolve(PAGES_BASE_URL + "info.html");
    }

    public String getFaqUrl() {
        return ApiHosts.resolve(PAGES_BASE_URL + "faq.html");
    }

    public String getAgreementUrl() {
        return ApiHosts.resolve(PAGES_BASE_URL + "agreement.html");
    }

    public String getBonusesUrl() {
        return ApiHosts.resolve(PAGES_BASE_URL + "bonuses.html");
    }

    /** JSON description of the newest app version for the update check. */
    public String getUpdateJsonUrl() {
        return ApiHosts.resolve(PAGES_BASE_URL + "update.json");
    }

    /** Push topics every participant is subscribed to. */
    public String[] getTopics() {
        return new String[] {"all", "android"};
    }

    public int getFirstButtonThreshold() {
        return 3;
    }

    public int getSecondButtonThreshold() {
        return 3;
    }

    public int getThirdButtonThreshold() {
        return 3;
    }

    public int getFourthButtonThreshold() {
        return 3;
    }

    public int getFifthButtonThreshold() {
        return 1;
    }

    public boolean isSecondButtonEnabled() {
        return true;
    }

    public boolean isThirdButtonHidden() {
        return false;
    }

    public boolean isThirdButtonEnabled() {
        return true;
    }

    public boolean isFourthButtonDisabled() {
        return false;
    }

    public boolean isAppUsageGranted() {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public boolean isAccessibilityEnabled() {
        String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return services != null && services.contains(context.getPackageName() + "/");
    }

    public boolean isRecordAudioGranted() {
        return isGranted(Manifest.permission.RECORD_AUDIO);
    }

    public boolean isLocationGranted() {
        return isGranted(Manifest.permission.ACCESS_FINE_LOCATION) && isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Location services of the device are on. */
    public boolean isLocationTrackerEnabled() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public boolean isExactAlarmAllowed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            return am != null && am.canScheduleExactAlarms();
        }
        return true;
    }

    private boolean isGranted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
