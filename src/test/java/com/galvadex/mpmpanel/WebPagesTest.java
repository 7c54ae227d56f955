/*
 * Tests the HTML page screen opened from the drawer against the PanelServer data. open() clicks a
 * row, checks that the started intent targets HtmlScreenActivity, builds that activity and waits
 * until shown() can read the page. link() feeds a URL to the page's WebViewClient. Its return
 * value tells whether the client took the URL over (true) or left it to the web view (false).
 * back() sends the back key and reports whether the screen is finishing. The single test walks the
 * info, FAQ, agreement and bonuses pages in turn, then cuts the network to check the offline
 * views.
 */
package com.galvadex.mpmpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Base64;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmpanel.ui.HtmlScreenActivity;
import com.galvadex.mpmpanel.ui.LoginActivity;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** Job 4 of issue 7: the info, FAQ, agreement and bonuses pages from the stand-in, their links and back. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private PanelMember member;

    @After
    public void tearDown() {
        if (member != null) {
            member.stop();
        }
    }

    /** The page screen the drawer row opens, once it shows the page: its title and text. */
    private ActivityController<HtmlScreenActivity> open(int row) throws InterruptedException {
        member.drawer(row);
        Intent next = Screens.nextStarted();
        assertEquals(HtmlScreenActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<HtmlScreenActivity> page = Robolectric.buildActivity(HtmlScreenActivity.class, next).setup();
        assertTrue(Screens.idleUntil(() -> shown(page) != null));
        return page;
    }

    private static ShadowWebView web(ActivityController<HtmlScreenActivity> page) {
        return shadowOf((WebView) page.get().findViewById(R.id.webView));
    }

    /**
     * Gives the base-URL load's HTML as is, or loadData's content decoded from Base64, or null
     * while nothing has been loaded.
     */
    private static String shown(ActivityController<HtmlScreenActivity> page) {
        ShadowWebView web = web(page);
        return web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data
                : web.getLastLoadData() != null ? new String(Base64.decode(web.getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8) : null;
    }

    private static boolean link(ActivityController<HtmlScreenActivity> page, String url) {
        WebView view = page.get().findViewById(R.id.webView);
        // A hand-made request stands for a main-frame, user-tapped GET, which is what the client
        // sees when a link on the page is followed.
        return web(page).getWebViewClient().shouldOverrideUrlLoading(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    private static boolean back(ActivityController<HtmlScreenActivity> page) {
        // Robolectric does not finish the activity by itself here; isFinishing shows whether the
        // key handler chose to close the screen instead of stepping back in the web view.
        page.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return page.get().isFinishing();
    }

    @Test
    public void pagesShowFilledPlaceholdersLinksAndBack() throws Exception {
        member = PanelMember.start();
        member.drawer(5); // Help opens its rows

        ActivityController<HtmlScreenActivity> info = open(6);
        assertEquals("Info about", info.get().getTitle().toString());
        // The device id and the app's package id are filled into the page's placeholders before it
        // is loaded.
        assertEquals("<h1>About the panel</h1><p>Device " + MobilePeopleMeter.getDeviceId_2()
                + " (robolectric), app org.example.meterapp.</p>", shown(info));
        // a mail link starts the mail app, a web link stays in the page and back walks it
        assertTrue(link(info, "mailto:help@north.panel.example"));
        Intent mail = Screens.nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@north.panel.example", mail.getDataString());
        assertTrue(link(info, "tel:+15550100"));
        assertEquals(Intent.ACTION_DIAL, Screens.nextStarted().getAction());
        assertTrue(link(info, "csmeter://login?login=anna"));
        Intent login = Screens.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen gets LAUNCH_URI set to 1, so it can tell it was reached through the
        // link.
        assertEquals(1, login.getIntExtra("LAUNCH_URI", 0));
        // no store app: its web page instead, and the market link itself is not loaded; no mail
        // app or dialer: their links do nothing
        shadowOf(TestApp.app()).checkActivities(true);
        assertTrue(link(info, "mailto:help@north.panel.example"));
        assertTrue(link(info, "tel:+15550100"));
        assertTrue(link(info, "market://details?id=org.example.meterapp"));
        assertEquals("https://play.google.com/store/apps/details?id=org.example.meterapp", web(info).getLastLoadedUrl());
        shadowOf(TestApp.app()).checkActivities(false);
        // A web link returns false, so the web view loads it itself.
        assertFalse(link(info, "https://north.panel.example/help.html"));
        // the web view's history: the page, then the link it went on to load
        web(info).pushEntryToHistory(member.server.baseUrl() + "/app/info.html");
        web(info).pushEntryToHistory("https://north.panel.example/help.html");
        // With two history entries the first back steps back once and keeps the screen; after that
        // step the next back finishes it.
        assertFalse(back(info));
        assertEquals(1, web(info).getGoBackInvocations());
        assertTrue(back(info));
        info.pause().stop().destroy();

        ActivityController<HtmlScreenActivity> faq = open(7);
        assertTrue(shown(faq).startsWith("<h1>Questions and answers</h1>"));
        faq.pause().stop().destroy();

        ActivityController<HtmlScreenActivity> agreement = open(9);
        assertEquals("<h1>Agreement</h1><p>The agreement this device " + MobilePeopleMeter.getDeviceId_2() + " accepted.</p>", shown(agreement));
        agreement.pause().stop().destroy();

        // the bonuses row fills the page's placeholders with the member's figures
        ActivityController<HtmlScreenActivity> bonuses = open(12);
        assertEquals("Bonuses", bonuses.get().getTitle().toString());
        assertEquals("<h1>Bonuses</h1><p>Full months: 500, half months: 250.</p><p>Quarters: 120, 80, 0, 40.</p>", shown(bonuses));

        ConnectivityManager cm = (ConnectivityManager) TestApp.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network plus the connectivity broadcast is what the page screen reacts to
        // by showing its no-internet view.
        shadowOf(cm).setActiveNetworkInfo(null);
        TestApp.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(Screens.idleUntil(() -> bonuses.get().findViewById(R.id.noInetTextView).isShown()));

        // opened offline, the page waits, also on a turned screen
        member.drawer(6);
        ActivityController<HtmlScreenActivity> waiting = Robolectric.buildActivity(HtmlScreenActivity.class, Screens.nextStarted()).setup();
        assertTrue(Screens.idleUntil(() -> waiting.get().findViewById(R.id.noInetTextView).isShown()));
        waiting.recreate();
        Screens.idleUntil(() -> true);
        assertNull(shown(waiting));
    }
}
