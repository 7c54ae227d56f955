package app.main.presenters;

import android.content.Intent;

import com.galvadex.mpmdagger.presenters.Presenter;

/**
 * Presenter of the access screen (implemented by PermissionPresenterImpl).
 */
public interface AccessPresenter extends Presenter<AccessView> {
    int getPermissionState();

    Intent getVpnServiceIntent();

    void enableAccessibility();

    void enableAppUsage();

    void enableAudioRecord();

    void enableLocation();

    void enableLocationTracker();

    void enableScheduleExact();

    void enableVpnService();

    void enableYandexPlugin();

    void loadAccessibility();

    void loadAppUsage();

    void loadAudioRecord();

    void loadIbo();

    void loadLocation();

    void loadLocationTracker();

    void loadScheduleExact();

    void loadVpn();

    void loadYandexPlugin();

    void reloadAudioRecord();

    void reloadIbo();

    void reloadLocation();

    void reloadScheduleExact();

    void refreshVpn();

    void requestIbo();

    void incrementDismissCount();

    void incrementOpenCount();

    void markCompleted();

    void markDone();

    void markSkipped();

    void onStart();

    void onStop();

    void postAccessGrantComplete();

    void showPermissionUpdate();
}
