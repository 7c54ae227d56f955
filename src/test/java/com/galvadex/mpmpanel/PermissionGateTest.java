/*
 * Checks under Robolectric that the app's permission screen guards the main screen. Each test
 * starts from cleared library state, then drives MainActivity or PermissionActivity through setup.
 * It feeds the gate's own recorded permission request back through onRequestPermissionsResult,
 * then checks the activities started, whether the screen finishes and whether the library's state
 * holder exists. A grant leads to an initialised library and the main screen. A denial leaves the
 * library uninitialised and offers a dialog that opens the app's settings page.
 */
package com.galvadex.mpmpanel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;

import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmpanel.app.MpmPanelApp;
import com.galvadex.mpmpanel.ui.MainActivity;
import com.galvadex.mpmpanel.ui.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: the library's permissions gate the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGateTest {

    /**
     * Runs before every test because Robolectric resets Android's statics but not the library's,
     * so a state holder left by an earlier test in this JVM would otherwise carry over, for
     * example into the assertNull of the denial test.
     */
    @Before
    public void newInstall() throws Exception {
        TestApp.freshInstall();
    }

    @Test
    public void withoutPermissionsMainScreenSendsToPermissionScreen() throws Exception {
        // setup() runs create, start and resume; no permission has been granted yet, so the main
        // screen is expected to hand over to the gate and finish.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // nextStarted keeps running the main looper until a start is recorded, so a start posted
        // to the looper is still seen.
        Intent next = Screens.nextStarted();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void grantingAllInitialisesLibraryAndReturnsToMainScreen() throws Exception {
        PermissionActivity gate = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // The gate requests its permissions during setup; the shadow keeps that last request so
        // its code and permission list can be answered below.
        ShadowActivity.PermissionsRequest request = shadowOf(gate).getLastRequestedPermission();
        assertArrayEquals(MpmPanelApp.REQUIRED_PERMISSIONS, request.requestedPermissions);

        // Granting in the shadow too keeps later permission checks in line with the result passed
        // to the callback, which by itself grants nothing.
        shadowOf(TestApp.app()).grantPermissions(request.requestedPermissions);
        gate.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // A non-null state holder shows that the grant initialised the library.
        assertNotNull(MobilePeopleMeter.getStateHolder());
        Intent next = shadowOf(gate).getNextStartedActivity();
        // Intents without a component are skipped, so only an explicit activity start counts; the
        // loop also stops when the queue runs empty.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(gate).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void finalDenialOffersSettingsOrCancel() throws Exception {
        PermissionActivity gate = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(gate).getLastRequestedPermission();
        // The test treats this denial as final, so the gate is expected to show its settings
        // dialog instead of asking again.
        gate.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(MobilePeopleMeter.getStateHolder());

        // ShadowDialog keeps the most recently shown dialog; the cast expects the gate to use the
        // AppCompat AlertDialog.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Button settings = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Settings", settings.getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // The click runs on the gate's dialog, and the looper run lets any posted start take
        // place.
        settings.performClick();
        Screens.idleUntil(() -> true);
        Intent next = shadowOf(gate).getNextStartedActivity();
        // Other activity starts are drained until the app-details settings action appears; its
        // data URI must name this package.
        while (next != null && !"android.settings.APPLICATION_DETAILS_SETTINGS".equals(next.getAction())) {
            next = shadowOf(gate).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals("package:" + TestApp.app().getPackageName(), next.getDataString());
        // The gate finishes once it has sent the member to settings.
        assertTrue(gate.isFinishing());
    }
}
