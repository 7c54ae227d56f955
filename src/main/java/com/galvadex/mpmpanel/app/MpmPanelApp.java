package com.galvadex.mpmpanel.app;

import android.Manifest;

import com.galvadex.mpmdagger.app.config.AppConfig;
import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmpanel.ui.MainActivity;
import com.galvadex.mpmpanel.ui.PermissionActivity;

import java.util.ArrayList;

import app.di.AppComponent;
import app.di2.AppComponentProvider;
import push.PushClient;

/**
 * The panel app: the metering library's Application, set up for this app before the library
 * starts, and the holder of the app's graph.
 */
public class MpmPanelApp extends MobilePeopleMeter {
    /** The runtime permissions the library needs before fullInit can set it up. */
    public static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    private static MpmPanelApp instance;
    private AppComponent appComponent;

    @Override
    public void onCreate() {
        instance = this;
        ArrayList<String> permissions = new ArrayList<>();
        for (String permission : REQUIRED_PERMISSIONS) {
            permissions.add(permission);
        }
        setRequiredPermissions(permissions);
        setActivityClass(MainActivity.class);
        setVPNWorkAroundActivityClass(PermissionActivity.class);
        appComponent = (AppComponent) new AppComponentProvider().provideAppComponent(this);
        AppConfig config = appComponent.getAppConfig();
        setAPIKey(config.getApiKey());
        setVersionCode(config.getVersionCode());
        setAppReportUrl(config.getAppReportUrl());
        super.onCreate();
        // Built on the main thread, so the service event handler belongs to the main looper. The
        // wrapper hands it to the library's StateHolder whenever it meets a new one, here already
        // when the permissions were granted before.
        appComponent.getMpmServiceWrapper().isServiceAvailable();
        // The receiver's graph (the panel API among it) is made at the first message, not here.
        PushClient.getInstance(this).setReceiver(data -> appComponent.getPushReceiver().onMessageReceived(data));
    }

    public static MpmPanelApp getInstance() {
        return instance;
    }

    public static AppComponent getAppComponent() {
        return instance.appComponent;
    }
}
