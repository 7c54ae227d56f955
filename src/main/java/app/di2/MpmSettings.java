/*
 * Injectable instance wrapper over the library's static MpmServicePreferences. Every getter and
 * setter except hasPermissions passes values straight through, so reads reflect whatever the
 * library last stored. hasPermissions is the only logic of its own: it checks whether the app's
 * manifest requests every permission of a group.
 */
package app.di2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmlib.preferences.MpmServicePreferences;

import java.util.Arrays;
import java.util.List;

public class MpmSettings {
    /**
     * The two location permissions form one group: hasPermissions(0) is true only when the
     * manifest declares both of them.
     */
    private final String[] locationPermissions = new String[]{
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private final String[] audioPermissions = new String[]{
            android.Manifest.permission.RECORD_AUDIO
    };

    public String getKillerApp() {
        return MpmServicePreferences.getKillerApp();
    }

    public int getAppUsageStats() {
        return MpmServicePreferences.getAppUsageStats();
    }

    // permType 0: location permissions, 1: audio permissions
    public boolean hasPermissions(int permType) {
        // Any permType other than 0 or 1 leaves this null, so the check below returns false
        // without touching the package manager.
        String[] permissionsToCheck = null;
        if (permType == 0) {
            permissionsToCheck = locationPermissions;
        } else if (permType == 1) {
            permissionsToCheck = audioPermissions;

        }

        if (permissionsToCheck == null || permissionsToCheck.length == 0) {
            return false;
        }


        // The context comes from the library's static getContext, not from the app graph.
        Context context = MobilePeopleMeter.getContext();
        try {
            // With GET_PERMISSIONS, requestedPermissions lists what the manifest declares; it says
            // nothing about whether the user granted those permissions.
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (packageInfo == null) {
                return false;
            }


            String[] permissions = packageInfo.requestedPermissions;
            if (permissions == null || permissions.length == 0) {
                return false;
            }

            // For example, if the manifest lists ACCESS_FINE_LOCATION and RECORD_AUDIO, group 1
            // returns true but group 0 returns false because ACCESS_COARSE_LOCATION is absent.
            // Order and extra entries do not matter.
            List<String> requestedPermissions = Arrays.asList(permissions);
            return requestedPermissions.containsAll(Arrays.asList(permissionsToCheck));
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;

    }

    public int getAccessibilityServiceEnabledStats() {
        return MpmServicePreferences.getAccessibilityServiceEnabledStats();
    }

    public int getAccessibilityServiceRequestStats() {
        return MpmServicePreferences.getAccessibilityServiceRequestStats();
    }

    public boolean getLocationTrackerColdStartStatus() {
        return MpmServicePreferences.getLocationTrackerColdStartStatus();
    }

    public int getLocationTrackerRequestStats() {
        return MpmServicePreferences.getLocationTrackerRequestStats();
    }

    public String getLoginValue() {
        return MpmServicePreferences.getLoginValue();
    }

    public String getTimeUrl() {
        return MpmServicePreferences.getTimeUrl();
    }

    public String getUploadUrl() {
        return MpmServicePreferences.getUploadUrl();
    }

    public boolean getYandexBrowserPluginInstalled() {
        return MpmServicePreferences.getYandexBrowserPluginInstalled();
    }

    public int getYandexBrowserPluginRequestStats() {
        return MpmServicePreferences.getYandexBrowserPluginRequestStats();
    }

    public String getLastMessage() {
        return MpmServicePreferences.getLastMessage();
    }

    public long getLastMessageDate() {
        return MpmServicePreferences.getLastMessageDate();
    }

    public long getLastServerConnectionDate() {
        return MpmServicePreferences.getLastServerConnectionDate();
    }

    public void setAccessibilityServiceEnabledStats(int startDayCode) {
        MpmServicePreferences.setAccessibilityServiceEnabledStats(startDayCode);
    }

    public void setAccessibilityServiceRequestStats(int request) {
        MpmServicePreferences.setAccessibilityServiceRequestStats(request);
    }

    public void setAppUsageStats(int request) {
        MpmServicePreferences.setAppUsageStats(request);
    }

    public void setLocationTrackerRequestStats(int request) {
        MpmServicePreferences.setLocationTrackerRequestStats(request);
    }


    public void setLoginValue(String user) {
        MpmServicePreferences.setLoginValue(user);
    }

    /**
     * Argument order matters: url1 becomes the upload URL and url2 the time URL, which
     * getUploadUrl and getTimeUrl then return.
     */
    public void setServerUrls(String url1, String url2) {
        MpmServicePreferences.setUploadUrl(url1);
        MpmServicePreferences.setTimeUrl(url2);
    }

    public void setVPNRequestStats(int request) {
        MpmServicePreferences.setVPNRequestStats(request);
    }

    public void setYandexBrowserPluginRequestStats(int request) {
        MpmServicePreferences.setYandexBrowserPluginRequestStats(request);
    }

    public int getVPNRequestStats() {
        return MpmServicePreferences.getVPNRequestStats();

    }
}
