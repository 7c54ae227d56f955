package com.galvadex.mpmpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmpanel.ui.MainActivity;
import com.galvadex.mpmpanel.ui.ProfileFragment;
import com.galvadex.net.mpm.ApiHosts;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import common.AppState;
import panelserver.PanelServer;

/** A member of the server stand-in's data, logged in through the app's own screens. */
final class PanelMember {
    final PanelServer server;
    ActivityController<MainActivity> main;

    private PanelMember(PanelServer server) {
        this.server = server;
    }

    /** A new process: the stand-in on a free port, the permissions granted, anna (4711) logged in, the main screen open. */
    static PanelMember start(File data) throws Exception {
        PanelServer server = PanelServer.start(0, data, new File(PanelServer.KEY_FILE), java.nio.file.Files.createTempDirectory("uploads").toFile());
        System.setProperty(ApiHosts.PROPERTY, server.baseUrl());
        AppState.setPermissionsGranted(false);
        TestApp.grantAndInit();
        assertEquals(MainActivity.class.getName(), TestApp.loginThroughScreens().getComponent().getClassName());
        PanelMember member = new PanelMember(server);
        member.main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Screens.idleUntil(() -> member.content() instanceof ProfileFragment));
        return member;
    }

    static PanelMember start() throws Exception {
        return start(new File(PanelServer.DATA_FILE));
    }

    void stop() {
        server.stop();
        System.clearProperty(ApiHosts.PROPERTY);
    }

    Fragment content() {
        return main.get().getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
    }

    /** A tap on the drawer's row at this flat position (with Help expanded: 6 Info, 7 FAQ, ...). */
    void drawer(int flatPosition) throws InterruptedException {
        ExpandableListView list = main.get().findViewById(R.id.left_drawer);
        list.performItemClick(null, flatPosition, flatPosition);
        Screens.idleUntil(() -> true);
    }
}
