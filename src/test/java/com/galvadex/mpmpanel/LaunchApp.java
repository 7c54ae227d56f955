package com.galvadex.mpmpanel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import android.view.View;
import android.widget.TextView;

import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmlib.service.MpmService;
import com.galvadex.mpmpanel.ui.LicenseActivity;
import com.galvadex.mpmpanel.ui.LoginActivity;
import com.galvadex.mpmpanel.ui.MainActivity;
import com.galvadex.mpmpanel.ui.PermissionActivity;
import com.galvadex.net.mpm.ApiHosts;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import panelserver.PanelServer;

/**
 * Starts the app as its users do: the manifest's launcher activity, then every screen the app
 * opens from there (granting what the permission screen asks, as a user would), up to the screen
 * that stays. Prints each screen's visible text and writes target/screenshots/launch.png of the
 * last one. The panel server stand-in starts with it (unless -Dpanel.api.base names a running one);
 * with -Dlaunch.login=... -Dlaunch.password=... the login screen is filled in and the licence
 * accepted, as a new member would, and the system runs the service that the app starts. Run:
 * mvn -B -q test -Dtest=LaunchApp (not part of the default test includes)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // the panel server stand-in runs beside the app unless panel.api.base points elsewhere
        PanelServer server = null;
        if (System.getProperty(ApiHosts.PROPERTY) == null) {
            server = PanelServer.start(0);
            System.setProperty(ApiHosts.PROPERTY, server.baseUrl());
            System.out.println("Panel stand-in at " + server.baseUrl());
        }
        try {
            start();
        } finally {
            if (server != null) {
                server.stop();
                System.clearProperty(ApiHosts.PROPERTY);
            }
        }
    }

    /** Follows the app from its launcher; returns the screen that stays (its PNG is written). */
    public static Activity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
        if (launchers.isEmpty()) {
            throw new AssertionError("no launcher activity in the manifest");
        }
        intent.setClassName(app, launchers.get(0).activityInfo.name);
        TestApp.hostService();

        Activity activity = null;
        ActivityController<? extends Activity> controller = null;
        for (int hop = 0; intent != null && hop < 6; hop++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (activity != null && activity.isFinishing()) {
                controller.pause().stop().destroy();
            }
            controller = Robolectric.buildActivity(cls, intent).setup();
            activity = controller.get();
            String login = System.getProperty("launch.login");
            if (activity instanceof LicenseActivity && login != null) {
                View accept = activity.findViewById(R.id.acceptButton);
                Screens.idleUntil(accept::isEnabled);
            }
            System.out.println("Screen " + cls.getName() + " (" + activity.getTitle() + ")");
            System.out.print(Screens.text(activity.getWindow().getDecorView()));
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (activity instanceof PermissionActivity && request != null) {
                System.out.println("Granting " + Arrays.toString(request.requestedPermissions));
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            if (activity instanceof LoginActivity && login != null) {
                System.out.println("Logging in as " + login);
                ((TextView) activity.findViewById(R.id.loginEditText)).setText(login);
                ((TextView) activity.findViewById(R.id.householdIdEditText)).setText(System.getProperty("launch.password", ""));
                activity.findViewById(R.id.loginButton).performClick();
            }
            if (activity instanceof LicenseActivity && login != null) {
                System.out.println("Accepting the licence");
                activity.findViewById(R.id.acceptButton).performClick();
            }
            intent = Screens.nextStarted();
            while (intent != null && intent.getComponent() == null) {
                System.out.println("Outside the app: " + intent);
                intent = Screens.nextStarted();
            }
        }

        if (activity instanceof MainActivity) {
            // a logged-in member: the system runs the service start that the app requested
            TestApp.systemRunsRequestedStart();
            System.out.println("Service " + MpmService.class.getName() + " runs: " + TestApp.wrapper().isServiceRunning());
        }

        File png = new File("target/screenshots/launch.png");
        Bitmap bitmap = Screens.capture(activity, png);
        System.out.println("Screenshot: " + png.getAbsolutePath() + " " + bitmap.getWidth() + "x" + bitmap.getHeight()
                + ", " + Screens.distinctColours(bitmap) + " colours");
        return activity;
    }
}
