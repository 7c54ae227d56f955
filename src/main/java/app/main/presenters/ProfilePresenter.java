/*
 * Declares the profile screen's actions on top of the attach, detach and destroy lifecycle
 * inherited from Presenter. ProfilePresenterImpl's own comment says which toggle or button calls
 * each one.
 */
package app.main.presenters;

import com.galvadex.mpmdagger.presenters.Presenter;

/**
 * Presenter for ProfileView. Its loader comes from provideProfilePresenter via ProfilePresenterFactory.
 */
public interface ProfilePresenter extends Presenter<ProfileView> {
    void onPauseButtonChecked();

    void onPauseButtonClicked();

    void onRawRecordButtonClicked();

    void onStart();

    void onConnectionRetry();

    void onAppReportRequested();

    void onVpnOverrideClicked();

    /**
     * The implementation writes these bytes as a timestamped PNG into the library's permanent
     * folder, and does nothing when that folder is null.
     */
    void onFileDataReceived(final byte[] content);

    void onFileUploadRequested();

    void onWrongTimeDismissed();
}
