/*
 * Display contract for a profile screen. It covers enable toggles for the pause and raw-record
 * buttons and status messages for connection and upload failures. It also carries timestamps of
 * the last message and last server connection, plus credential and profile data.
 */
package app.main.presenters;

import java.util.HashMap;

/**
 * View contract for ProfilePresenter. Most indicators come as show/hide pairs, and each pair is
 * called separately.
 */
public interface ProfileView {
    void setPauseButtonState(boolean enabled);

    void setRawRecordButtonState(boolean enabled);

    void showLocationTrackerColdStart();

    void hideLocationTrackerColdStart();

    /**
     * Receives the login and password as plain strings together with a numeric user id.
     */
    void displayCredentials(long userId, String login, String password);

    void showFileUploadInProgress();

    /**
     * Unlike hideFileUploadInProgressSilently, this variant takes a sum string as it hides the
     * indicator.
     */
    void hideFileUploadInProgress(final String sum);

    void hideFileUploadInProgressSilently();

    /**
     * Takes a count, named length, of files waiting to upload.
     */
    void displayFilesToUpload(int length);

    void displayLastMessageTimestamp(final long timestamp);

    void showConnectionError();

    void hideConnectionError();

    void showConnectionSuccess();

    void hideConnectionSuccess();

    void setMessageConnectionErrorNoConnection();

    void setMessageUploadFailedNoConnectionLongTime();

    void setMessageConnectionErrorNoUrlSet();

    void setMessageConnectionErrorInvalidUrl();

    void setMessageConnectionErrorWifiTimeout();

    void displayLastServerConnectionTimestamp(final long timestamp);

    void checkLastMessageTableVisibility();

    void updateError(final String text);

    void hideVPNOverridenButton();

    void showVPNOverridenButton();

    void hideRawRecordButton();

    void showRawRecordButton();

    void hideAppKillerFound();

    void setMessageAppKillerFound(final String appKillerMsg);

    void hidePauseButton();

    void showPauseButton();

    void showAppKillerFound();

    void hideWrongTime();

    void showWrongTime();

    void showAppReportProgress();

    void hideAppReportProgress();

    void showAppReportGenerationFailedLimitExceededMessage();

    /**
     * Receives profile fields as a map from key to untyped value; the caller decides the keys and
     * value types.
     */
    void displayProfileData(final HashMap<String, Object> content);
}
