/*
 * Drives the app through its drawer screens against a local PanelServer and dumps each one as text
 * and as a PNG. The server starts on port 0, and its baseUrl plus the login properties are set
 * before LaunchApp.start() runs, so the app signs in against that server. Each drawer row is
 * addressed by its flat position in the expandable list. That position counts the children of
 * expanded groups, so row 5 must be clicked to open the Help group before rows 6, 7 and 9 lead to
 * its pages. Screens the app starts as new activities are not run by Robolectric on its own. The
 * test therefore takes the next started intent and builds that activity itself.
 */
package com.galvadex.mpmpanel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmdagger.ui.ReadMessageActivity;
import com.galvadex.mpmpanel.ui.HtmlScreenActivity;
import com.galvadex.net.mpm.ApiHosts;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import panelserver.PanelServer;
import push.PushClient;

/**
 * The screens of issue 7 as a new member meets them: from the launcher, anna logs in against the
 * server stand-in, then opens each from the drawer. Prints each screen's text and writes
 * target/screenshots/issue7-*.png. Run: mvn -B -q test -Dtest=TryScreens (not in the default
 * test includes). Robolectric draws no web page content, so the pages' HTML is printed instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TryScreens {

    /**
     * idleUntil gets a condition that already holds, so only its own idling runs before the title,
     * text and image are taken.
     */
    private static void show(String name, Activity activity) throws Exception {
        Screens.idleUntil(() -> true);
        System.out.println("== " + name + " (" + activity.getTitle() + ")");
        System.out.print(Screens.text(activity.getWindow().getDecorView()));
        Screens.capture(activity, new File("target/screenshots/issue7-" + name + ".png"));
    }

    /**
     * The view argument is null and the id equals the position; the drawer's click handling is
     * reached through the list's listener.
     */
    private static void drawer(Activity main, int flatPosition) throws InterruptedException {
        ExpandableListView list = main.findViewById(R.id.left_drawer);
        list.performItemClick(null, flatPosition, flatPosition);
        Screens.idleUntil(() -> true);
    }

    /**
     * Opens an HTML page row, waits until the web view has been handed content, dumps the screen,
     * prints that HTML and then tears the activity down so the next page starts from a fresh one.
     */
    private static void page(Activity main, String name, int row) throws Exception {
        drawer(main, row);
        Intent next = Screens.nextStarted();
        ActivityController<HtmlScreenActivity> page = Robolectric.buildActivity(HtmlScreenActivity.class, next).setup();
        WebView web = page.get().findViewById(R.id.webView);
        // The activity may use either loadData or loadDataWithBaseURL, so the wait ends on
        // whichever the shadow recorded.
        Screens.idleUntil(() -> shadowOf(web).getLastLoadData() != null || shadowOf(web).getLastLoadDataWithBaseURL() != null);
        show(name, page.get());
        // Prints loadData's content as recorded, without decoding, when it exists; otherwise it
        // prints the base-URL load.
        System.out.println("page: " + (shadowOf(web).getLastLoadData() != null ? shadowOf(web).getLastLoadData().data
                : shadowOf(web).getLastLoadDataWithBaseURL().data));
        page.pause().stop().destroy();
    }

    @Test
    public void tryScreens() throws Exception {
        // from the launcher, through the permission screen, the login and the licence
        PanelServer server = PanelServer.start(0);
        // Port 0 lets the server pick a free port; baseUrl carries the one it got.
        System.setProperty(ApiHosts.PROPERTY, server.baseUrl());
        System.setProperty("launch.login", "anna");
        System.setProperty("launch.password", "4711");
        try {
            Activity main = LaunchApp.start();
            drawer(main, 3);
            RecyclerView days = main.findViewById(R.id.monthlyStatsRecyclerView);
            // Loading ends with either the day list or the no-data text, so the wait accepts both.
            Screens.idleUntil(() -> days.isShown() || main.findViewById(R.id.noDataTextView).isShown());
            show("statistics", main);

            drawer(main, 4);
            // The first entry of the data file's push array supplies the topic and body of the
            // message, so the message shown matches what the server lists.
            JsonObject entry = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(PanelServer.DATA_FILE)), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("push").get(0).getAsJsonObject();
            PushClient.getInstance(TestApp.app()).deliver(entry.get("topic").getAsString(), MessagesTest.push(entry));
            RecyclerView list = main.findViewById(R.id.messagesRecyclerView);
            // Exactly one child means the single delivered message has been bound.
            Screens.idleUntil(() -> list.getChildCount() == 1);
            show("messages", main);
            list.getChildAt(0).performClick();
            // Tapping the message only records a start intent; the reader activity is built from
            // that intent.
            ActivityController<ReadMessageActivity> reader = Robolectric.buildActivity(ReadMessageActivity.class, Screens.nextStarted()).setup();
            Screens.idleUntil(() -> reader.get().findViewById(R.id.readMessageText).isShown());
            show("read-message", reader.get());
            reader.pause().stop().destroy();

            // Expands Help; its child rows then take flat positions 6 onward.
            drawer(main, 5);
            page(main, "info", 6);
            page(main, "faq", 7);
            page(main, "agreement", 9);
            drawer(main, 10);
            show("about", main);
            drawer(main, 11);
            // The contacts text is filled later than the screen appears, so the wait is on its
            // length.
            Screens.idleUntil(() -> ((android.widget.TextView) main.findViewById(R.id.contactInfoTextView)).length() > 0);
            show("contacts", main);
            page(main, "bonuses", 12);
        } finally {
            server.stop();
            System.clearProperty(ApiHosts.PROPERTY);
        }
    }
}
