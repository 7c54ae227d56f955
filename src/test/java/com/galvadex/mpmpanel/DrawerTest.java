/*
 * Builds MainActivity with Robolectric and works its ExpandableListView drawer. Rows are read
 * through the adapter, the drawer is opened by driving its slide frame by frame, and rows are
 * clicked by flat position. Each click is then checked by the fragment in main_content_frame, the
 * next started intent, or a dialog. The three tests cover which screen each row opens and the
 * checked row surviving a recreate; unregistering, both cancelled and confirmed; and the
 * Permissions group that appears after the access screen closes and shrinks as each permission is
 * granted.
 */
package com.galvadex.mpmpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmdagger.app.config.AppConfig;
import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmlib.preferences.MpmServicePreferences;
import com.galvadex.mpmdagger.ui.MessagesFragment;
import com.galvadex.mpmpanel.app.MpmPanelApp;
import com.galvadex.mpmpanel.app.bus.BusEvents;
import com.galvadex.mpmpanel.ui.AboutFragment;
import com.galvadex.mpmpanel.ui.AccessActivity;
import com.galvadex.mpmpanel.ui.HtmlScreenActivity;
import com.galvadex.mpmpanel.ui.LoginActivity;
import com.galvadex.mpmpanel.ui.MainActivity;
import com.galvadex.mpmpanel.ui.MonthlyStatsFragment;
import com.galvadex.mpmpanel.ui.ProfileFragment;

import java.io.File;
import java.time.Duration;

import org.junit.Test;

import app.di2.PreferenceStore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: the drawer's toggle, rows, their screens and the checked row; issue 6: its permission buttons, unregistering. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DrawerTest {

    /**
     * Activity under test; each test either builds it directly or takes it from member.openMain.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Expected group labels after row 0, which holds the member header; with all groups collapsed
     * they sit at flat positions 1 to 8.
     */
    private final String[] titles = {"Profile", "Access", "Statistics", "Messages", "Help", "Unregister", "Agreement", "About"};

    private MainActivity main() {
        return controller.get();
    }

    private ExpandableListView list() {
        return main().findViewById(R.id.left_drawer);
    }

    /**
     * Renders a group view through the adapter with no view to reuse and collects its text. The
     * regex replaces each bracketed word and the space after it with one space, so "x [ab] Help"
     * becomes "x Help", and the text is then trimmed.
     */
    private String row(int group) {
        ExpandableListAdapter adapter = list().getExpandableListAdapter();
        return Screens.text(adapter.getGroupView(group, false, null, list())).replaceAll("\\s*\\[\\w+\\] ", " ").trim();
    }

    private Fragment content() {
        return main().getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
    }

    private void openDrawer() {
        DrawerLayout drawer = main().findViewById(R.id.drawer_layout);
        // The home item is the drawer toggle; the drawer slides open rather than jumping, so it is
        // not open until frames have run.
        main().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Sixty 16 ms frames advance the main looper about a second; computeScroll moves the
        // drawer's slide on each frame, and the assertion requires the drawer to be fully open by
        // the end.
        for (int frame = 0; frame < 60; frame++) {
            // the slide is driven frame by frame, as drawing would
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }

    /**
     * Clicks with a null view, passing the flat position as both position and id. Flat positions
     * count visible rows, so an expanded group shifts every later row down by its child count.
     */
    private void click(int flatPosition) throws InterruptedException {
        list().performItemClick(null, flatPosition, flatPosition);
        // The condition is already true, so this call serves only to idle the looper before the
        // caller checks the result.
        Screens.idleUntil(() -> true);
    }

    /**
     * HtmlScreenActivity takes its address from the sticky HtmlContentRequestEvent on the app bus,
     * so the URL is read from that event, not from the intent.
     */
    private String startedPage() throws InterruptedException {
        Intent next = Screens.nextStarted();
        assertEquals(HtmlScreenActivity.class.getName(), next.getComponent().getClassName());
        return MpmPanelApp.getAppComponent().getEventBus().getStickyEvent(BusEvents.HtmlContentRequestEvent.class).url;
    }

    @Test
    public void drawerRowsOpenTheirScreens() throws Exception {
        TestApp.grantAndInit();
        TestApp.storeLogin("Anna", "Petrovna", "42");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // On failure, the message shows both the current fragment and the header text, to tell
        // which part had not appeared.
        boolean shown = Screens.idleUntil(() -> content() instanceof ProfileFragment && row(0).contains("Anna"));
        assertTrue(content() + " | " + row(0), shown);

        openDrawer();

        // The header shows the numero sign and the stored login id, then the first name and the
        // surname.
        assertEquals("\u2116 42 Anna Petrovna", row(0));
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], row(i + 1));
        }

        // Access is the only row here that starts another activity; the other rows swap the
        // fragment in main_content_frame.
        click(2);
        assertEquals(AccessActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        click(3);
        assertTrue(content() instanceof MonthlyStatsFragment);
        click(4);
        assertTrue(content() instanceof MessagesFragment);
        click(8);
        assertTrue(content() instanceof AboutFragment);
        click(1);
        assertTrue(content() instanceof ProfileFragment);

        // Clicking Help at position 5 expands it. Its two children then take positions 6 and 7 and
        // open the info and FAQ pages, which pushes Unregister to 8 and Agreement to 9.
        AppConfig config = MpmPanelApp.getAppComponent().getAppConfig();
        click(5);
        assertTrue(list().isGroupExpanded(5));
        click(6);
        assertTrue(startedPage().startsWith(config.getInfoUrl()));
        click(7);
        assertTrue(startedPage().startsWith(config.getFaqUrl()));
        click(8);
        TextView question = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Unregister this device from the panel?", question.getText().toString());
        click(9);
        assertTrue(startedPage().startsWith(config.getAgreementUrl()));

        // the checked row is kept across a restart of the activity
        click(3);
        // Statistics stays at position 3 because Help sits below it; the recreated activity must
        // report the same checked position.
        int checked = list().getCheckedItemPosition();
        assertEquals(3, checked);
        controller.recreate();
        Screens.idleUntil(() -> true);
        assertEquals(checked, list().getCheckedItemPosition());
    }

    @Test
    public void unregisterClearsLoginAndReturnsToLogin() throws Exception {
        try (Member member = Member.login(ProfileTest.SETTINGS)) {
            // A file placed in the library's permanent folder before unregistering; it must be
            // gone afterwards.
            File waiting = new File(MobilePeopleMeter.getFpPermanentFolder(), "a.json.gz");
            assertTrue(waiting.createNewFile());
            controller = member.openMain();
            assertTrue(Screens.idleUntil(() -> content() instanceof ProfileFragment));

            // Cancel changes nothing
            click(6);
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
            // Cancel must leave nothing started and the login still stored. Help is collapsed in
            // this activity, so position 6 is Unregister.
            Screens.idleUntil(() -> true);
            assertNull(shadowOf(TestApp.app()).getNextStartedActivity());
            assertTrue(new PreferenceStore(TestApp.app()).getLoginData().isLoggedIn);

            click(6);
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            // the system stops the service, whose data is then cleared
            member.systemRunsService();
            // The login screen is started only after the service run that follows confirmation.
            Intent next = Screens.nextStarted();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertNull(new PreferenceStore(TestApp.app()).getLoginData());
            // Unlike getLoginData, getLoginOperatorInfo still returns an object after
            // unregistering, so its field can be read.
            assertEquals(-1234, new PreferenceStore(TestApp.app()).getLoginOperatorInfo().amount100);
            assertFalse(waiting.exists());
        }
    }

    @Test
    public void permissionButtonsFollowTheAccessScreenAndGoAwayOnceGranted() throws Exception {
        // the location and accessibility reminders: their features on, not yet granted, each
        // counter between its threshold and ten times it
        try (Member member = Member.login("{\"sthash\":\"d1\",\"loc_track_status\":1,\"acc_status\":1}")) {
            LocationManager location = TestApp.app().getSystemService(LocationManager.class);
            // Location is turned off so that the location reminder has something to ask for.
            shadowOf(location).setLocationEnabled(false);
            controller = member.openMain();
            // Both reminder counters are set to 5, which the comment above places between each
            // threshold and ten times it.
            MpmServicePreferences.setLocationTrackerRequestStats(5);
            MpmServicePreferences.setAccessibilityServiceRequestStats(5);
            ExpandableListAdapter adapter = list().getExpandableListAdapter();
            // Group count before the Permissions group exists; that group is expected to be added
            // at this index.
            int group = adapter.getGroupCount();

            // the buttons show once the access screen closes
            click(2);
            // The access screen is built from the intent the drawer started; closing it is what
            // makes the Permissions group appear.
            AccessActivity access = Robolectric.buildActivity(AccessActivity.class, Screens.nextStarted()).setup().get();
            access.findViewById(R.id.accessClose).performClick();
            assertTrue(Screens.idleUntil(() -> adapter.getGroupCount() == group + 1 && row(group).equals("Permissions")));
            assertEquals(2, adapter.getChildrenCount(group));
            openDrawer();
            Screens.capture(main(), new java.io.File("target/screenshots/drawer-permissions.png"));

            // each opens its settings, and goes away once its permission was given there (a click
            // alone moves its counter by one, far from the cap that hides it)
            String[][] buttons = {{"Turn on location", Settings.ACTION_LOCATION_SOURCE_SETTINGS},
                    {"Turn on the accessibility service", Settings.ACTION_ACCESSIBILITY_SETTINGS}};
            // Each grant does what its settings screen would: it enables location in the shadow,
            // or lists this package's service in the secure enabled-services setting.
            Runnable[] grants = {() -> shadowOf(location).setLocationEnabled(true),
                    () -> Settings.Secure.putString(TestApp.app().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                            TestApp.app().getPackageName() + "/.Accessibility")};
            for (int i = 0; i < buttons.length; i++) {
                // The button is always read from child 0, because a granted child is removed and
                // the next one moves up to index 0.
                Button button = adapter.getChildView(group, 0, true, null, list()).findViewById(R.id.permissionButton);
                assertEquals(buttons[i][0], button.getText().toString());
                button.performClick();
                ShadowActivity.IntentForResult settings = shadowOf(main()).getNextStartedActivityForResult();
                assertEquals(buttons[i][1], settings.intent.getAction());
                grants[i].run();
                // The result is RESULT_CANCELED, yet the child is expected to go, so removal
                // follows the granted state rather than the result code.
                shadowOf(main()).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
                // Expected children left: after the first pass 2-1-0 = 1, after the second 0. Once
                // the group itself is removed, the count is taken as 0.
                assertEquals(buttons.length - 1 - i, adapter.getGroupCount() == group ? 0 : adapter.getChildrenCount(group));
            }
            // With both permissions granted, the whole group is gone and the count is back to its
            // value before it appeared.
            assertEquals(group, adapter.getGroupCount());
        }
    }
}
