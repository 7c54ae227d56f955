package app.main.presenters;

import java.util.HashMap;

/**
 * View contract of the main screen: routing to login or the default screen, the participant card
 * of the drawer, loading, web pages and the unregistration dialog.
 */
public interface MainScreenView {
    void launchLogin();

    void launchDefaultScreen();

    void updateOperatorLoginInfo(String firstName, String middleName, String householdId);

    void exitOnError();

    void showLoading();

    void hideLoading();

    void refreshPermissionButtons();

    void showWebPage(int titleId, String url, HashMap<String, String> urlParams);

    void remoteUnregister();
}
