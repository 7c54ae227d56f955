package app.main.presenters;

/**
 * View contract of the licence screen shown after a login: the licence text, loading, errors and
 * the hand-over to the main screen.
 */
public interface LicenseView {
    void showLoading();

    void hideLoading();

    void hideNoInet();

    void displayNoInet();

    void showErrorRetry();

    void displayLicense(String html);

    void launchMainScreen();

    void closeView();
}
