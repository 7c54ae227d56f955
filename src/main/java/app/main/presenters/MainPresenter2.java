package app.main.presenters;

import com.galvadex.mpmdagger.presenters.Presenter;

/**
 * Presenter for MainView. Its loader comes from provideMainPresenter via MainPresenterFactory.
 */
public interface MainPresenter2 extends Presenter<MainView> {
    void onPauseButtonChecked();

    void onPauseButtonClicked();

    void onRawRecordButtonClicked();

    void onStart();

    void onConnectionRetry();

    void onAppReportRequested();

    void onVpnOverrideClicked();

    void onFileDataReceived(final byte[] content);

    void onFileUploadRequested();

    void onWrongTimeDismissed();
}
