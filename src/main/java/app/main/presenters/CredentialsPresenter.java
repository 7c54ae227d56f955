package app.main.presenters;

import android.os.Build;

import com.galvadex.mpmdagger.app.config.AppConfig;
import com.galvadex.mpmdagger.presenters.Presenter;

/**
 * Presenter of the about screen: shows the device id and the device's model name.
 */
public class CredentialsPresenter implements Presenter<CredentialsView> {
    private final AppConfig config;
    private CredentialsView view;

    public CredentialsPresenter(AppConfig config) {
        this.config = config;
    }

    @Override
    public void attachView(CredentialsView view) {
        this.view = view;
        view.displayCredentials(config.getDeviceId(), Build.MODEL);
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
