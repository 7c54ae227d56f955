/*
 * Exercises login against a panel server started fresh for each test, with ApiHosts.PROPERTY
 * pointing the app at it and cleared afterwards. Helpers type credentials, walk from LoginActivity
 * to the shown licence text, read the drawer header and check that nothing was stored. Tests cover
 * a full login through the licence to the main screen, refusals for empty, wrong and unreachable
 * input, declining, leaving the licence while saving, and refreshing stale cached operator info.
 */
package com.galvadex.mpmpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmlib.preferences.MpmServicePreferences;
import com.galvadex.mpmpanel.models.OperatorLoginInfoModel;
import com.galvadex.mpmpanel.ui.LicenseActivity;
import com.galvadex.mpmpanel.ui.LoginActivity;
import com.galvadex.mpmpanel.ui.MainActivity;
import com.galvadex.net.mpm.ApiHosts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.di2.MpmSettings;
import app.di2.PreferenceStore;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import panelserver.PanelServer;

/** Issue 5: logging in against the panel stand-in on 127.0.0.1, and the operator info it gives. */
@RunWith(RobolectricTestRunner.class)
public class PanelLoginTest {
    private PanelServer server;

    @Before
    public void setUp() throws Exception {
        // The app reads its API base from ApiHosts.PROPERTY, so the property is set from the
        // server's baseUrl before grantAndInit.
        server = PanelServer.start(0);
        System.setProperty(ApiHosts.PROPERTY, server.baseUrl());
        TestApp.grantAndInit();
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing the property keeps later tests from reaching a server that is already stopped.
        System.clearProperty(ApiHosts.PROPERTY);
    }

    /**
     * A view that is not VISIBLE reads as an empty string, so a hidden error view compares as "".
     * A visible view that is not a TextView would fail the cast.
     */
    private static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
    }

    private static void type(LoginActivity login, String name, String household) {
        ((TextView) login.findViewById(R.id.loginEditText)).setText(name);
        ((TextView) login.findViewById(R.id.householdIdEditText)).setText(household);
        // Only the click sends anything; setting the text alone starts no request.
        login.findViewById(R.id.loginButton).performClick();
    }

    /** Logs a member of the stand-in's data in and waits for the licence text. */
    private static ActivityController<LicenseActivity> licence() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This name and household pair is present in the server's data, so the login succeeds.
        type(login, "anna", "4711");
        Intent next = Screens.nextStarted();
        assertEquals(LicenseActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<LicenseActivity> screen = Robolectric.buildActivity(LicenseActivity.class, next).setup();
        // The licence text loads asynchronously, so its prefix is polled for.
        assertTrue(Screens.idleUntil(() -> text(screen.get(), R.id.licenseTextView).startsWith("Participation agreement")));
        // a turned screen shows it again
        LicenseActivity licence = screen.recreate().get();
        assertTrue(text(licence, R.id.licenseTextView).startsWith("Participation agreement"));
        assertTrue(licence.findViewById(R.id.acceptButton).isEnabled());
        return screen;
    }

    private static String drawerHeader(MainActivity main) {
        ExpandableListView list = main.findViewById(R.id.left_drawer);
        // Builds group 0's view straight from the adapter, with no need to open the drawer. The
        // regex drops each bracketed word tag along with the whitespace before it. For example,
        // "A\n[img] B" becomes "A B".
        View row = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        return Screens.text(row).replaceAll("\\s*\\[\\w+\\] ", " ").trim();
    }

    private static MainActivity main(String header) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The header fills in after an asynchronous load, so it is polled until it matches.
        assertTrue(Screens.idleUntil(() -> drawerHeader(main).equals(header)));
        return main;
    }

    /**
     * Nothing stored means three things: no login data in the preference store, an empty
     * MpmSettings login value and an empty upload URL.
     */
    private static void assertNothingStored() {
        assertNull(new PreferenceStore(TestApp.app()).getLoginData());
        assertEquals("", new MpmSettings().getLoginValue());
        assertEquals("", MpmServicePreferences.getUploadUrl());
    }

    @Test
    public void memberLogsInAcceptsLicenceAndSeesMainScreen() throws Exception {
        LicenseActivity licence = licence().get();
        licence.findViewById(R.id.acceptButton).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(licence.isFinishing());
        main("\u2116 4711 Anna Petrovna");
        // Both service URLs are built from the server's base plus a fixed path.
        assertEquals(server.baseUrl() + "/upload.php", MpmServicePreferences.getUploadUrl());
        assertEquals(server.baseUrl() + "/time.php", MpmServicePreferences.getTimeUrl());
    }

    @Test
    public void refusalsShowTheirMessageAndStoreNothing() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = login.findViewById(R.id.loginButton);
        type(login, "anna", "");
        // Checked with no idling, so an empty household is refused synchronously, before any
        // request is made.
        assertEquals(login.getString(R.string.login_input_error), text(login, R.id.errorTextView));

        type(login, "anna", "9999");
        // A re-enabled button marks the finished request. A wrong household and an unknown name
        // both give the same input error.
        assertTrue(Screens.idleUntil(() -> button.isEnabled()
                && text(login, R.id.errorTextView).equals(login.getString(R.string.login_input_error))));
        type(login, "nobody", "4711");
        assertTrue(Screens.idleUntil(() -> button.isEnabled()
                && text(login, R.id.errorTextView).equals(login.getString(R.string.login_input_error))));

        // Once the server is stopped the request fails, which shows login_process_error rather
        // than login_input_error.
        server.stop();
        type(login, "anna", "4711");
        assertTrue(Screens.idleUntil(() -> button.isEnabled()
                && text(login, R.id.errorTextView).equals(login.getString(R.string.login_process_error))));
        assertFalse(login.isFinishing());
        // No screen is started after any refusal.
        assertNull(shadowOf(TestApp.app()).getNextStartedActivity());
        assertNothingStored();
    }

    @Test
    public void decliningTheLicenceClosesAndStoresNoLogin() throws Exception {
        LicenseActivity licence = licence().get();
        licence.findViewById(R.id.declineButton).performClick();
        assertTrue(licence.isFinishing());
        assertNull(shadowOf(TestApp.app()).getNextStartedActivity());
        assertNothingStored();
    }

    @Test
    public void leavingTheLicenceWhileTheLoginIsSavedKeepsItAndCallsNoGoneScreen() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        // Collects errors that RxJava cannot deliver, such as a callback reaching the destroyed
        // screen; the list must stay empty.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            ActivityController<LicenseActivity> screen = licence();
            screen.get().findViewById(R.id.acceptButton).performClick();
            // Destroying right after accept makes the save finish after the screen is gone.
            screen.pause().stop().destroy();
            assertTrue(Screens.idleUntil(() -> "Anna".equals(new PreferenceStore(TestApp.app()).getLoginOperatorInfo().firstName)));
            // The sleep and the extra idling give any late callback time to run and fail before
            // errors is checked.
            Thread.sleep(200);
            Screens.idleUntil(() -> true);
            assertEquals(Collections.emptyList(), errors);
            assertNull(shadowOf(TestApp.app()).getNextStartedActivity());
            assertTrue(new PreferenceStore(TestApp.app()).getLoginData().isLoggedIn);
        } finally {
            // Resetting in finally keeps the handler from leaking into other tests.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void operatorInfoComesFromTheStandInOnceTheCacheIsOld() throws Exception {
        // The cached name differs from the server's record, so a refresh is visible in the header.
        // The login value is the Base64 of the name the server knows.
        TestApp.storeLogin("Olga", "Sergeevna", "4711");
        new MpmSettings().setLoginValue(Base64.encodeToString("anna".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        main("\u2116 4711 Olga Sergeevna");

        // older than ten days: the -1234 marker sends the presenter to the stand-in
        PreferenceManager.getDefaultSharedPreferences(TestApp.app()).edit()
                .putLong("PREF_KEY_LOGIN_OPERATOR_INFO_TIMESTAMP", System.currentTimeMillis() - 11L * 24 * 3600 * 1000).commit();
        // A new main screen reads the cache again and must now show the server's name.
        main("\u2116 4711 Anna Petrovna");
        // The refreshed info, amounts included, is written back to the preference store.
        OperatorLoginInfoModel stored = new PreferenceStore(TestApp.app()).getLoginOperatorInfo();
        assertEquals("Anna", stored.firstName);
        assertEquals(500, stored.amount100);
        assertEquals(250, stored.amount50);
        assertEquals(40, stored.bonusQ4);
    }
}
