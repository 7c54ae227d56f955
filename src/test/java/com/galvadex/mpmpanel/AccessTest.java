/*
 * Opens AccessActivity inside a logged-in member session and checks each permission row against
 * the state the test sets through Robolectric shadows. Runtime permissions are requested, granted
 * in the shadow, and then reported back. Usage access is granted through a settings screen started
 * for a result. A final test covers missing settings and a destroyed service. A row counts as
 * asking for action only while its button is both shown and enabled.
 */
package com.galvadex.mpmpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmpanel.app.MpmPanelApp;
import com.galvadex.mpmpanel.app.bus.BusEvents;
import com.galvadex.mpmpanel.ui.AccessActivity;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Job 3 of issue 6: the access screen's rows show their state and follow what the member grants. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccessTest {
    /**
     * Login settings whose monitoring, audio-recording and location-data flags are 1. The first
     * test expects the audio, usage-stats and location rows to ask, and the VPN row to stay
     * hidden.
     */
    static final String SETTINGS = "{\"sthash\":\"a1\",\"monitor_app\":1,\"audio_record_enabled\":1,\"loc_data_status\":1}";

    /** A row that asks for action: shown, its button enabled. */
    private static boolean asks(Activity activity, int button) {
        // Both checks are needed: a hidden row, or a shown row whose button was disabled after a
        // grant, counts as not asking.
        View view = activity.findViewById(button);
        return view.isShown() && view.isEnabled();
    }

    /** What the usage access settings screen sets. */
    private static void usageAccess(int mode) {
        // Sets the usage-stats app-op for this app's uid and package in the shadowed
        // AppOpsManager, as the usage access settings screen would.
        shadowOf(TestApp.app().getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), TestApp.app().getPackageName(), mode);
    }

    public static class Closed {
        boolean posted;

        @Subscribe
        public void on(BusEvents.AccessGrantComplete e) { posted = true; }
    }

    @Test
    public void rowsShowStateAndFollowGrants() throws Exception {
        // The member is closed by try-with-resources even when an assertion fails.
        try (Member member = Member.login(SETTINGS)) {
            member.openMain();
            // MODE_DEFAULT leaves usage access ungranted, so its row is expected to ask.
            usageAccess(AppOpsManager.MODE_DEFAULT);
            AccessActivity access = Robolectric.buildActivity(AccessActivity.class).setup().get();
            // Waiting on the audio row too means the rows' state has been filled in, not just the
            // layout shown.
            assertTrue(Screens.idleUntil(() -> access.findViewById(R.id.accessLayout).isShown()
                    && asks(access, R.id.audioRecordPermissionButton)));
            assertTrue(asks(access, R.id.appUsageStatsPermissionButton));
            assertTrue(asks(access, R.id.locationPermissionButton));
            assertFalse(access.findViewById(R.id.vpnServiceButton).isShown());
            Screens.capture(access, new File("target/screenshots/access.png"));

            // a runtime permission: asked, granted, the row follows
            access.findViewById(R.id.audioRecordPermissionButton).performClick();
            // The click issues a runtime request that the shadow records. The grant is made in the
            // shadow before the result is delivered, so that the row's recheck sees it.
            ShadowActivity.PermissionsRequest request = shadowOf(access).getLastRequestedPermission();
            assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
            shadowOf(TestApp.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            access.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_GRANTED});
            assertTrue(Screens.idleUntil(() -> !asks(access, R.id.audioRecordPermissionButton)));
            access.findViewById(R.id.locationPermissionButton).performClick();
            request = shadowOf(access).getLastRequestedPermission();
            assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
            shadowOf(TestApp.app()).grantPermissions(request.requestedPermissions);
            // Two grant results are passed, matching the request whose first permission is fine
            // location.
            access.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            assertTrue(Screens.idleUntil(() -> !asks(access, R.id.locationPermissionButton)));

            // a settings screen: opened, the access given there, the row follows on return
            access.findViewById(R.id.appUsageStatsPermissionButton).performClick();
            // Usage access goes through a settings screen started for a result. The app-op is
            // switched before receiveResult, so the check done on return sees the new mode.
            Intent settings = shadowOf(access).getNextStartedActivityForResult().intent;
            assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());
            usageAccess(AppOpsManager.MODE_ALLOWED);
            shadowOf(access).receiveResult(settings, Activity.RESULT_OK, null);
            assertTrue(Screens.idleUntil(() -> !asks(access, R.id.appUsageStatsPermissionButton)));

            Closed closed = new Closed();
            // Registered only now, so the flag reflects the event posted by the close click alone.
            MpmPanelApp.getAppComponent().getEventBus().register(closed);
            access.findViewById(R.id.accessClose).performClick();
            assertTrue(access.isFinishing());
            assertTrue(closed.posted);
        }
    }

    @Test
    public void saysWhenSettingsOrServiceAreMissing() throws Exception {
        // With empty login settings, the screen's state text shows the permission_no_settings
        // string.
        try (Member member = Member.login("")) {
            member.openMain();
            AccessActivity access = Robolectric.buildActivity(AccessActivity.class).setup().get();
            TextView state = access.findViewById(R.id.updateStateText);
            assertTrue(Screens.idleUntil(() -> state.isShown()
                    && state.getText().toString().equals(access.getString(R.string.permission_no_settings))));

            // Once the member's service is destroyed, a newly built access screen shows the
            // no-service layout instead of the rows.
            member.service.destroy();
            AccessActivity again = Robolectric.buildActivity(AccessActivity.class).setup().get();
            assertTrue(Screens.idleUntil(() -> again.findViewById(R.id.noServiceLayout).isShown()));
            assertFalse(again.findViewById(R.id.accessLayout).isShown());
        }
    }
}
