package com.galvadex.mpmpanel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AlertDialog;

import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmpanel.ui.AccessActivity;
import com.galvadex.mpmpanel.ui.LoginActivity;
import com.galvadex.net.mpm.ApiHosts;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import panelserver.PanelServer;

/**
 * The screens of issue 6 as a new member meets them: from the launcher, anna logs in against the
 * server stand-in; the system runs the service the app starts; the member sends the files from
 * the profile, opens the access screen from the drawer and closes it, and unregisters. Prints
 * each screen's text and writes target/screenshots/issue6-*.png. Run:
 * mvn -B -q test -Dtest=TryProfileScreens (not in the default test includes).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TryProfileScreens {

    private static void show(String name, Activity activity) throws Exception {
        Screens.idleUntil(() -> true);
        System.out.println("== " + name + " (" + activity.getTitle() + ")");
        System.out.print(Screens.text(activity.getWindow().getDecorView()));
        Screens.capture(activity, new File("target/screenshots/issue6-" + name + ".png"));
    }

    private static void drawer(Activity main, int flatPosition) throws InterruptedException {
        ExpandableListView list = main.findViewById(R.id.left_drawer);
        list.performItemClick(null, flatPosition, flatPosition);
        Screens.idleUntil(() -> true);
    }

    @Test
    public void tryScreens() throws Exception {
        PanelServer server = PanelServer.start(0);
        System.setProperty(ApiHosts.PROPERTY, server.baseUrl());
        System.setProperty("launch.login", "anna");
        System.setProperty("launch.password", "4711");
        try {
            // the system runs the service that the app binds and starts
            Activity main = LaunchApp.start();
            drawer(main, 1);
            show("profile", main);

            main.findViewById(R.id.sendFilesButton).performClick();
            Intent[] upload = new Intent[1];
            Screens.idleUntil(() -> (upload[0] = shadowOf(TestApp.app()).getNextStartedService()) != null);
            System.out.println("The system runs " + upload[0]);
            TestApp.service.withIntent(upload[0]).startCommand(0, 2);
            Screens.idleUntil(() -> !main.findViewById(R.id.filesUploadProgressBar).isShown());
            show("profile-sent", main);
            System.out.println("Stand-in received " + server.received().size() + " files");

            drawer(main, 2);
            ActivityController<AccessActivity> access = Robolectric.buildActivity(AccessActivity.class, Screens.nextStarted()).setup();
            Screens.idleUntil(() -> access.get().findViewById(R.id.accessLayout).isShown());
            show("access", access.get());
            access.get().findViewById(R.id.accessClose).performClick();
            access.pause().stop().destroy();

            drawer(main, 6);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            System.out.println("== unregister dialog: " + ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent login = Screens.nextStarted();
            show("login-after-unregister", Robolectric.buildActivity(LoginActivity.class, login).setup().get());
        } finally {
            server.stop();
            System.clearProperty(ApiHosts.PROPERTY);
            System.clearProperty("launch.login");
            System.clearProperty("launch.password");
        }
    }
}
