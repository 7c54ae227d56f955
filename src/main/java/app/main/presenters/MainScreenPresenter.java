package app.main.presenters;

import com.galvadex.mpmdagger.presenters.Presenter;
import com.galvadex.mpmpanel.models.OperatorLoginInfoModel;

import java.util.HashMap;

/**
 * Presenter of the main screen. The "Vpn" names stand for the drawer's permission buttons, the
 * unregistration request, web pages and the install referrer (see MainScreenPresenterImpl).
 */
public interface MainScreenPresenter extends Presenter<MainScreenView> {
    void resetVpn();

    boolean isVpnAllowed();

    boolean isVpnActive();

    boolean isVpnRunning();

    boolean isVpnReady();

    boolean isVpnSupported();

    void requestVpnPermission();

    void startVpn();

    void checkVpnPermission();

    void connectVpn();

    void disconnectVpn();

    void retryVpn();

    void stopVpn();

    void handleVpnError();

    void updateVpnState();

    void onVpnConnected();

    void onVpnDisconnected();

    void showVpnError(int titleId, String url);

    void showVpnInfo(int titleId, String url, HashMap<String, String> urlParams);

    OperatorLoginInfoModel getVpnLoginInfo();

    void saveVpnStats(String referrer, String version, long referrerClickTS, long installBeginTS, long referrerClickServerTS, long installBeginServerTS);
}
