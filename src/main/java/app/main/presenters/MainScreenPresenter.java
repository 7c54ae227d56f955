package app.main.presenters;

import com.galvadex.mpmdagger.presenters.Presenter;
import com.galvadex.mpmpanel.models.OperatorLoginInfoModel;

import java.util.HashMap;

/**
 * Presenter of the main screen: the drawer's permission buttons and the request counters behind
 * them, the unregistration request, web pages and the install referrer (see MainScreenPresenterImpl).
 */
public interface MainScreenPresenter extends Presenter<MainScreenView> {
    void updateButtonFlags();

    boolean isBrowserPluginButtonShown();

    boolean isAccessibilityButtonShown();

    boolean isAppUsageButtonShown();

    boolean isLocationButtonShown();

    boolean isVpnButtonShown();

    void countVpnRequest();

    void requestRegistration();

    void hideAppUsageButton();

    void countBrowserPluginRequest();

    void countLocationRequest();

    void hideLocationButton();

    void countAccessibilityRequest();

    void hideAccessibilityButton();

    void refreshButtons();

    void onVpnPermissionGranted();

    void countAppUsageRequest();

    void showPage(int titleId, String url);

    void showPage(int titleId, String url, HashMap<String, String> urlParams);

    OperatorLoginInfoModel getOperatorLoginInfo();

    void saveInstallReferrer(String referrer, String version, long referrerClickTS, long installBeginTS, long referrerClickServerTS, long installBeginServerTS);
}
