package com.galvadex.mpmpanel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galvadex.mpmlib.preferences.MpmServicePreferences;
import com.galvadex.mpmlib.service.MpmService;
import com.galvadex.mpmpanel.ui.MainActivity;
import com.galvadex.net.mpm.ApiHosts;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import panelserver.PanelServer;

/**
 * A member of the stand-in's data (anna) logged in through the login and licence screens, with
 * the library's settings stored; openMain opens the main screen that the licence leads to.
 */
public final class Member implements AutoCloseable {
    public final PanelServer server;
    public ServiceController<MpmService> service;
    private Intent licenceLeadsTo;

    private Member(PanelServer server) {
        this.server = server;
    }

    public static Member login(String settings) throws Exception {
        Member member = new Member(PanelServer.start(0));
        System.setProperty(ApiHosts.PROPERTY, member.server.baseUrl());
        MpmServicePreferences.updateSharedPreferences(TestApp.app());
        MpmServicePreferences.setSettings(settings);
        TestApp.grantAndInit();

        member.licenceLeadsTo = TestApp.loginThroughScreens();
        return member;
    }

    /** The system's part: opens the main screen that the licence started, then runs the service start that the app requested there. */
    public ActivityController<MainActivity> openMain() throws InterruptedException {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, licenceLeadsTo).setup();
        service = TestApp.systemRunsRequestedStart();
        return main;
    }

    /** The system's part: runs the app's next service start or stop; returns its intent. */
    public Intent systemRunsService() throws InterruptedException {
        Intent[] next = new Intent[2];
        Screens.idleUntil(() -> (next[0] = shadowOf(TestApp.app()).getNextStartedService()) != null
                || (next[1] = shadowOf(TestApp.app()).getNextStoppedService()) != null);
        if (next[0] != null) {
            service.withIntent(next[0]).startCommand(0, 2);
            return next[0];
        }
        assertEquals(MpmService.class.getName(), next[1].getComponent().getClassName());
        service.destroy();
        return next[1];
    }

    @Override
    public void close() {
        if (service != null) {
            service.destroy();
        }
        server.stop();
        System.clearProperty(ApiHosts.PROPERTY);
    }
}
