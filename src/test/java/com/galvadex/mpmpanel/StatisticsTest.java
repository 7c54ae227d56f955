/*
 * Drives the monthly statistics screen for a member logged in through the app's own screens
 * against the test server and its data file. Joda's clock is fixed at noon in the last month of
 * that data, so the current month and the picker's list are the same on every run; tearDown
 * restores the system clock and stops the server. The single test walks one screen through the
 * login's figures, the switch to the device's figures and back, earlier months, a month without
 * days, and going offline and back online. It changes the shadowed ConnectivityManager and
 * broadcasts CONNECTIVITY_ACTION for the offline part. The helpers read only shown views and wait
 * for an exact row count.
 */
package com.galvadex.mpmpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmpanel.ui.MonthlyStatsFragment;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Job 1 of issue 7: the month's days from the stand-in, the month picker, the switch, offline. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    /**
     * Set by the test so tearDown can stop its server; it stays null if start fails, hence the
     * check.
     */
    private PanelMember member;

    @After
    public void tearDown() {
        // Joda's current time is global static state, so restoring it keeps the fixed clock out of
        // later tests.
        DateTimeUtils.setCurrentMillisSystem();
        if (member != null) {
            member.stop();
        }
    }

    private String text(int id) {
        View view = member.main.get().findViewById(id);
        // A hidden view reads as "", so an expected "" covers both empty text and a hidden row;
        // the id must belong to a TextView.
        return view.isShown() ? ((TextView) view).getText().toString() : "";
    }

    /** The rows shown, "date percent" each, once they are the expected count. */
    private String rows(int count) throws InterruptedException {
        Activity main = member.main.get();
        RecyclerView list = main.findViewById(R.id.monthlyStatsRecyclerView);
        // Waits for both the adapter's count and the laid-out children to match, since the adapter
        // can hold new data before rows are bound. The wait's result is not checked, and a timeout
        // shows up instead in the compared string.
        Screens.idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                && list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        StringBuilder sb = new StringBuilder();
        // Only laid-out children are read, so the count must be small enough for every row to be
        // on screen, as the one or three rows here are.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            sb.append(((TextView) row.findViewById(R.id.dateTextView)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.valueTextView)).getText()).append(';');
        }
        return sb.toString();
    }

    private void tap(int id) throws InterruptedException {
        member.main.get().findViewById(id).performClick();
        // With an always-true condition idleUntil runs the main looper once, letting the click's
        // posted work happen.
        Screens.idleUntil(() -> true);
    }

    @Test
    public void monthDaysPickerSwitchAndOffline() throws Exception {
        // the stand-in's data has days of November and December 2026
        member = PanelMember.start();
        // The clock is fixed after login but before the screen opens, so the fragment uses the
        // fixed month when it asks the server.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 12, 15, 12, 0).getMillis());
        // Flat drawer position 3 opens the statistics; the next line checks that it did.
        member.drawer(3);
        assertTrue(member.content() instanceof MonthlyStatsFragment);

        // the login's figures first: 100, 100, 75
        assertEquals("Tue, 01 Dec 100%;Wed, 02 Dec 75%;Thu, 03 Dec 100%;", rows(3));
        assertEquals("December 2026", text(R.id.monthlyStatsDate));
        assertEquals("2", text(R.id.monthlyStatsActiveDays));
        assertEquals("anna", text(R.id.monthlyStatsLogin));

        // the switch: the device's figures, then the login's again
        tap(R.id.monthlyStatsIDLayout);
        assertEquals("Tue, 01 Dec 90%;Wed, 02 Dec 60%;Thu, 03 Dec 100%;", rows(3));
        assertEquals("1", text(R.id.monthlyStatsActiveDays));
        assertEquals(String.valueOf(MobilePeopleMeter.getDeviceId_2()), text(R.id.monthlyStatsDeviceID));
        assertEquals("", text(R.id.monthlyStatsLogin));
        tap(R.id.monthlyStatsIDLayout);
        assertEquals("Tue, 01 Dec 100%;Wed, 02 Dec 75%;Thu, 03 Dec 100%;", rows(3));
        assertEquals("2", text(R.id.monthlyStatsActiveDays));

        // the picker: this month and the five before it
        tap(R.id.monthlyStatsDateLayout);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Six entries with index 0 the current month, so index 1 is one month back and index 2 two
        // months back.
        assertEquals(6, picker.getListView().getAdapter().getCount());
        assertEquals("November 2026", picker.getListView().getAdapter().getItem(1).toString());
        shadowOf(picker.getListView()).performItemClick(1);
        // The data has one day in the previous month, hence a single row.
        assertEquals("Mon, 30 Nov 100%;", rows(1));
        assertEquals("November 2026", text(R.id.monthlyStatsDate));
        assertEquals("1", text(R.id.monthlyStatsActiveDays));

        // a month without days
        tap(R.id.monthlyStatsDateLayout);
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
        // A month without days shows "No data" rather than rows, so the wait is on that text.
        assertTrue(Screens.idleUntil(() -> text(R.id.noDataTextView).equals("No data")));
        assertEquals("October 2026", text(R.id.monthlyStatsDate));

        // offline
        ConnectivityManager cm = (ConnectivityManager) TestApp.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device offline; the broadcast is the change the screen
        // is expected to react to.
        shadowOf(cm).setActiveNetworkInfo(null);
        TestApp.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(Screens.idleUntil(() -> text(R.id.noInetTextView).equals("No internet connection")));
        // Offline, the whole statistics layout is gone, not just emptied.
        assertEquals(View.GONE, member.main.get().findViewById(R.id.monthlyStatsLayout).getVisibility());

        // back online: the shown month is asked again
        tap(R.id.monthlyStatsDateLayout);
        // The previous month is picked while still offline; once connected again, that shown month
        // is asked for once more, so its single row comes back and the offline text is hidden.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        // A connected Wi-Fi network is made with ShadowNetworkInfo and set as active before the
        // same broadcast.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TestApp.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("Mon, 30 Nov 100%;", rows(1));
        assertEquals("", text(R.id.noInetTextView));
    }
}
