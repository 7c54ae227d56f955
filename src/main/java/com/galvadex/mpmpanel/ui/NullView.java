/*
 * A single shared do-nothing implementation of the main-screen, HTML-content, contacts, profile,
 * credentials and access view interfaces. Every method body is empty, so any call on it has no
 * effect and returns nothing.
 */
package com.galvadex.mpmpanel.ui;

import com.galvadex.mpmpanel.models.ContactModel;
import com.galvadex.mpmpanel.models.OperatorModel;

import java.util.HashMap;

import app.main.presenters.AccessView;
import app.main.presenters.ContactsView;
import app.main.presenters.CredentialsView;
import app.main.presenters.HtmlContentView;
import app.main.presenters.MainScreenView;
import app.main.presenters.ProfileView;

public class NullView implements MainScreenView, HtmlContentView, ContactsView, ProfileView, CredentialsView, AccessView {
    /**
     * Created eagerly when the class loads; it holds no state, so one instance can serve every
     * caller.
     */
    private static final NullView instance = new NullView();

    /**
     * Returns the same instance on every call.
     */
    public static NullView get() {
        return instance;
    }

    @Override
    public void setViewTitle(String title) {

    }

    /**
     * All contact details are ignored, including the boxed deviceId, which may therefore be null
     * without effect here.
     */
    @Override
    public void displayContacts(OperatorModel operator, ContactModel contact, String login, String householdId, String cityName, Long deviceId) {

    }

    @Override
    public void showWrongTime() {

    }

    @Override
    public void hideWrongTime() {

    }

    @Override
    public void showConnectionError() {

    }

    @Override
    public void hideConnectionError() {

    }

    @Override
    public void showConnectionSuccess() {

    }

    @Override
    public void hideConnectionSuccess() {

    }

    /**
     * The error message is discarded; nothing is shown or logged.
     */
    @Override
    public void hideFileUploadInProgress(String errorMessage) {

    }

    @Override
    public void hideFileUploadInProgressSilently() {

    }

    @Override
    public void showFileUploadInProgress() {

    }

    @Override
    public void hideAppReportProgress() {

    }

    @Override
    public void showAppReportProgress() {

    }

    /**
     * The text resource ID is ignored, so no update layout appears.
     */
    @Override
    public void showUpdateLayout(int textId) {

    }

    @Override
    public void showAppKillerFound() {

    }

    @Override
    public void hideAppKillerFound() {

    }

    @Override
    public void showAccessLayout() {

    }

    @Override
    public void hideAccessLayout() {

    }

    /**
     * Both displayContent overloads discard their HTML, and the second also discards its base URL.
     */
    @Override
    public void displayContent(String html) {

    }

    @Override
    public void displayContent(String baseUrl, String html) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * A no-argument form with an empty body, like the overrides around it.
     */
    public void showErrorRetry() {

    }

    @Override
    public void displayNoInet() {

    }

    @Override
    public void hideNoInet() {

    }

    /**
     * Both displayCredentials overloads ignore their IDs and names.
     */
    @Override
    public void displayCredentials(long id, String deviceName) {

    }

    @Override
    public void displayCredentials(long id, String hhId, String login) {

    }

    @Override
    public void displayLastMessageTimestamp(long time) {

    }

    @Override
    public void checkLastMessageTableVisibility() {

    }

    @Override
    public void remoteUnregister() {

    }

    @Override
    public void displayLastServerConnectionTimestamp(long time) {

    }

    @Override
    public void displayFilesToUpload(int filesCount) {

    }

    @Override
    public void refreshPermissionButtons() {

    }

    public void hideExtraButtons() {

    }

    /**
     * The state and permissionStatus arguments here and in the other permission-button show and
     * hide methods below are never read.
     */
    @Override
    public void showVpnButtonWithDialog(int state, int permissionStatus) {

    }

    @Override
    public void displayProfileData(HashMap<String, Object> profile) {

    }

    /**
     * The error text is dropped, so a caller sees no error state.
     */
    @Override
    public void updateError(String error) {

    }

    @Override
    public void updateOperatorLoginInfo(String firstName, String middleName, String householdId) {

    }

    /**
     * No page is opened, whatever title, URL or parameters are passed.
     */
    @Override
    public void showWebPage(int titleId, String url, HashMap<String, String> urlParams) {

    }

    @Override
    public void showRawRecordButton() {

    }

    @Override
    public void hideRawRecordButton() {

    }

    /**
     * The navigation requests launchDefaultScreen, launchLogin and exitOnError do nothing, so a
     * caller that relies on them to leave the screen sees no change.
     */
    @Override
    public void launchDefaultScreen(){

    }

    @Override
    public void launchLogin(){

    }

    @Override
    public void exitOnError() {

    }

    @Override
    public void showAppsUsageStatsButton(int state, int permissionStatus) {

    }

    @Override
    public void hideAppsUsageStatsButton(int state, int permissionStatus) {

    }

    @Override
    public void showLocationButton(int state, int permissionStatus) {

    }

    @Override
    public void hideLocationButton(int state, int permissionStatus) {

    }

    public void retryLocationButton() {

    }

    @Override
    public void showScheduleExactButton(int state, int permissionStatus) {

    }

    @Override
    public void hideScheduleExactButton(int state, int permissionStatus) {

    }

    public void retryScheduleExactButton() {

    }

    @Override
    public void showAccessibilityServiceButton(int state, int permissionStatus) {

    }

    @Override
    public void hideAccessibilityServiceButton(int state, int permissionStatus) {

    }

    public void retryAccButton() {

    }

    @Override
    public void setMessageAppKillerFound(String appName) {

    }

    @Override
    public void showAppReportGenerationFailedLimitExceededMessage() {

    }

    @Override
    public void showAudioRecordButton(int state, int permissionStatus) {

    }

    @Override
    public void hideAudioRecordButton(int state, int permissionStatus) {

    }

    public void retryAudioRecordButton() {

    }

    @Override
    public void showLocationTrackerButton(int state, int permissionStatus) {

    }

    @Override
    public void hideLocationTrackerButton(int state, int permissionStatus) {

    }

    @Override
    public void showLocationTrackerColdStart() {

    }

    @Override
    public void hideLocationTrackerColdStart() {

    }

    public void retryAUSButton() {

    }

    @Override
    public void showYandexBrowserPluginButton(int state, int permissionStatus) {

    }

    @Override
    public void hideYandexBrowserPluginButton(int state, int permissionStatus) {

    }

    @Override
    public void retryIBOButton() {

    }

    /**
     * These no-argument forms sit beside the (state, permissionStatus) overrides. Calls in either form do
     * nothing.
     */
    public void hideYandexBrowserPluginButton() {

    }

    public void showYandexBrowserPluginButton() {

    }

    public void hideMessages() {

    }

    @Override
    public void showVPNOverridenButton() {

    }

    @Override
    public void hideVPNOverridenButton() {

    }

    /**
     * The pause state flag is ignored, as is the raw-record flag in setRawRecordButtonState.
     */
    @Override
    public void setPauseButtonState(boolean state) {

    }

    @Override
    public void setMessageUploadFailedNoConnectionLongTime() {

    }

    @Override
    public void showPauseButton() {

    }

    @Override
    public void hidePauseButton() {

    }

    /**
     * None of the connection-error message setters change anything.
     */
    @Override
    public void setMessageConnectionErrorWifiTimeout() {

    }

    @Override
    public void setMessageConnectionErrorNoConnection() {

    }

    @Override
    public void setMessageConnectionErrorInvalidUrl() {

    }

    @Override
    public void setMessageConnectionErrorNoUrlSet() {

    }

    @Override
    public void setRawRecordButtonState(boolean rawRecordEnabled) {

    }

    @Override
    public void showIBOButton(int state, int permissionStatus) {

    }

    @Override
    public void hideIBOButton(int state, int permissionStatus) {

    }

    @Override
    public void showVpnButton(int state, int permissionStatus) {

    }

    @Override
    public void hideVpnButton(int state, int permissionStatus) {

    }

    @Override
    public void retryVpnButton() {

    }
}
