/*
 * Drives push messages end to end with a local panel server. The first test opens the messages
 * list through PanelMember's drawer and delivers the first push entry from the server's data file
 * through PushClient. It checks that the row shows in the unread colour, opens it in
 * ReadMessageActivity, and expects the server to record it as read. The row must then turn white
 * once the list resumes. The second test delivers a system push, confirms the non-cancellable
 * unregistration dialog and plays the system's part in stopping the service. It then expects the
 * login screen and no stored login.
 */
package com.galvadex.mpmpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmpanel.ui.LoginActivity;
import com.galvadex.mpmpanel.ui.MainActivity;
import com.galvadex.mpmpanel.ui.ProfileFragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvadex.mpmdagger.ui.MessagesFragment;
import com.galvadex.mpmdagger.ui.ReadMessageActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import panelserver.PanelServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.di2.PreferenceStore;
import common.AppState;
import push.PushClient;

/** Jobs 2 and 3 of issue 7: push messages reach the list, the reader and the bus. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Set by startLoggedIn or taken from member.main; content() reads through it, so it must be
     * set first.
     */
    private ActivityController<MainActivity> controller;

    private Fragment content() {
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
    }

    /** A logged-in start in a new process: the first default screen subscribes the push topics. */
    private void startLoggedIn() throws Exception {
        // Resets the static flag first, so a value left by an earlier test in the same JVM does
        // not carry over before grantAndInit.
        AppState.setPermissionsGranted(false);
        TestApp.grantAndInit();
        TestApp.storeLogin("Anna", "Petrovna", "42");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Screens.idleUntil(() -> content() instanceof ProfileFragment));
    }

    /** The first push of the stand-in's data, as the panel sends it: id, time and the message JSON. */
    static Map<String, String> push(JsonObject entry) {
        // Only title and text go into the body JSON; id and time stay top-level strings. The map
        // always has exactly the keys id, time and body.
        JsonObject body = new JsonObject();
        body.addProperty("title", entry.get("title").getAsString());
        body.addProperty("text", entry.get("text").getAsString());
        Map<String, String> data = new HashMap<>();
        data.put("id", entry.get("id").getAsString());
        data.put("time", entry.get("time").getAsString());
        data.put("body", body.toString());
        return data;
    }

    /**
     * Assumes the row background is a ColorDrawable; any other drawable throws ClassCastException
     * here.
     */
    private static int background(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void pushedMessageIsListedUnreadThenReadAndMarkedOnTheServer() throws Exception {
        PanelMember member = PanelMember.start();
        try {
            // Drawer item 4 must open MessagesFragment, as the next assertion checks.
            member.drawer(4);
            controller = member.main;
            assertTrue(content() instanceof MessagesFragment);
            RecyclerView list = controller.get().findViewById(R.id.messagesRecyclerView);
            // The empty list first shows the no-messages text, so a later row can only come from
            // the delivered push.
            assertTrue(Screens.idleUntil(() -> controller.get().findViewById(R.id.noMessagesTextView).isShown()));

            // Takes the first element of the push array in the same data file the server serves,
            // so the expected texts and id match the server's records.
            JsonObject entry = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(PanelServer.DATA_FILE)), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("push").get(0).getAsJsonObject();
            // deliver returns true when the push on that topic is accepted.
            assertTrue(PushClient.getInstance(TestApp.app()).deliver(entry.get("topic").getAsString(), push(entry)));
            assertTrue(Screens.idleUntil(() -> list.isShown() && list.getChildCount() == 1));
            View row = list.getChildAt(0);
            assertEquals(entry.get("text").getAsString(), ((TextView) row.findViewById(R.id.messageTextView)).getText().toString());
            int unread = TestApp.app().getColor(R.color.colorUnreadMessage);
            assertEquals(unread, background(row));

            // opening it: title, text and time, marked read on the stand-in and then here
            row.performClick();
            // Robolectric records the started intent but does not launch it, so the reader is
            // built from that intent. Pausing the main screen first matches the order a real
            // switch would follow.
            Intent open = Screens.nextStarted();
            controller.pause();
            ActivityController<ReadMessageActivity> reader = Robolectric.buildActivity(ReadMessageActivity.class, open).setup();
            ReadMessageActivity read = reader.get();
            // The title is shown with a colon appended. The time is formatted from its
            // milliseconds with a Joda pattern in the default time zone, with two spaces between
            // time and date.
            assertEquals(entry.get("title").getAsString() + ":", ((TextView) read.findViewById(R.id.messageTitleView)).getText().toString());
            assertEquals(entry.get("text").getAsString(), ((TextView) read.findViewById(R.id.messageTextView)).getText().toString());
            assertEquals(new DateTime(entry.get("time").getAsLong()).toString("HH:mm:ss  dd.MM.yyyy"),
                    ((TextView) read.findViewById(R.id.sentTextView)).getText().toString());
            // readMessageText appears only after the server's mark-read reply, so isRead is
            // checked after it.
            assertTrue(Screens.idleUntil(() -> read.findViewById(R.id.readMessageText).isShown()));
            assertTrue(member.server.isRead(entry.get("id").getAsString()));

            // Destroying the reader and resuming the list makes the list reload; the row's white
            // background shows the read state was stored locally.
            reader.pause().stop().destroy();
            controller.resume();
            assertTrue(Screens.idleUntil(() -> list.isShown() && list.getChildCount() == 1
                    && background(list.getChildAt(0)) == Color.WHITE));
        } finally {
            // Runs in finally, so the server stops even when an assertion fails.
            member.stop();
        }
    }

    @Test
    public void systemMessageOfTypeOneUnregistersRemotely() throws Exception {
        startLoggedIn();
        // the app's bind of the service that the system hosts
        assertTrue(Screens.idleUntil(() -> TestApp.wrapper().isServiceBound()));
        // A system push carries only the key system with value 1 and no id or body.
        assertTrue(PushClient.getInstance(TestApp.app()).deliver("all", Collections.singletonMap("system", "1")));
        assertTrue(Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(android.R.id.message);
        assertEquals(TestApp.app().getString(R.string.unregister_remote), text.getText().toString());
        // The dialog cannot be dismissed without choosing a button.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the system ends the service the library stops
        assertTrue(Screens.idleUntil(() -> shadowOf(TestApp.app()).getNextStoppedService() != null));
        TestApp.service.destroy();
        Intent next = Screens.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // After unregistration no login data remains in the preference store.
        assertNull(new PreferenceStore(TestApp.app()).getLoginData());
    }
}
