package com.galvadex.mpmpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.galvadex.mpmlib.preferences.MpmServicePreferences;
import com.galvadex.mpmlib.service.MpmService;
import com.galvadex.net.mpm.ApiHosts;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import panelserver.PanelServer;

/**
 * A member of the stand-in's data (anna) logged in through the login and licence screens, with
 * the library's settings stored and its service running and bound as the system would run it.
 */
public final class Member implements AutoCloseable {
    public final PanelServer server;
    public ServiceController<MpmService> service;

    private Member(PanelServer server) {
        this.server = server;
    }

    public static Member login(String settings) throws Exception {
        Member member = new Member(PanelServer.start(0));
        System.setProperty(ApiHosts.PROPERTY, member.server.baseUrl());
        MpmServicePreferences.updateSharedPreferences(TestApp.app());
        MpmServicePreferences.setSettings(settings);
        TestApp.grantAndInit();

        TestApp.loginThroughScreens();

        member.service = Robolectric.buildService(MpmService.class).create().startCommand(0, 1);
        shadowOf(TestApp.app()).setComponentNameAndServiceForBindService(
                new ComponentName(TestApp.app(), MpmService.class), member.service.get().onBind(null));
        TestApp.wrapper().bindService();
        assertTrue(Screens.idleUntil(() -> TestApp.wrapper().isServiceBound()));
        while (shadowOf(TestApp.app()).getNextStartedService() != null) {
            // Robolectric records the bind above among the started services
        }
        return member;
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
        server.stop();
        System.clearProperty(ApiHosts.PROPERTY);
    }
}
