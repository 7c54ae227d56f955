package app.main.presenters;

/**
 * View contract of the access screen. Each permission row is shown or hidden with a button state
 * and a permission status (mandatory 102 / optional 202).
 */
public interface AccessView {
    void showUpdateLayout(int textId);

    void showAccessLayout();

    void hideAccessLayout();

    void showVpnButtonWithDialog(int state, int permissionStatus);

    void retryIBOButton();

    void retryVpnButton();

    void showAppsUsageStatsButton(int state, int permissionStatus);

    void hideAppsUsageStatsButton(int state, int permissionStatus);

    void showYandexBrowserPluginButton(int state, int permissionStatus);

    void hideYandexBrowserPluginButton(int state, int permissionStatus);

    void showVpnButton(int state, int permissionStatus);

    void hideVpnButton(int state, int permissionStatus);

    void showAccessibilityServiceButton(int state, int permissionStatus);

    void hideAccessibilityServiceButton(int state, int permissionStatus);

    void showIBOButton(int state, int permissionStatus);

    void hideIBOButton(int state, int permissionStatus);

    void showAudioRecordButton(int state, int permissionStatus);

    void hideAudioRecordButton(int state, int permissionStatus);

    void showLocationButton(int state, int permissionStatus);

    void hideLocationButton(int state, int permissionStatus);

    void showLocationTrackerButton(int state, int permissionStatus);

    void hideLocationTrackerButton(int state, int permissionStatus);

    void showScheduleExactButton(int state, int permissionStatus);

    void hideScheduleExactButton(int state, int permissionStatus);
}
