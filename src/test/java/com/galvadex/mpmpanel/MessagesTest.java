package com.galvadex.mpmpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmlib.service.MpmService;
import com.galvadex.mpmpanel.ui.LoginActivity;
import com.galvadex.mpmpanel.ui.MainActivity;
import com.galvadex.mpmpanel.ui.ProfileFragment;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import app.di2.PreferenceStore;
import common.AppState;
import push.PushClient;

/** Jobs 2 and 3 of issue 7: push messages reach the list, the reader and the bus. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private ActivityController<MainActivity> controller;

    private Fragment content() {
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
    }

    /** A logged-in start in a new process: the first default screen subscribes the push topics. */
    private void startLoggedIn() throws Exception {
        AppState.setPermissionsGranted(false);
        TestApp.grantAndInit();
        TestApp.storeLogin("Anna", "Petrovna", "42");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Screens.idleUntil(() -> content() instanceof ProfileFragment));
    }

    /** The service bound as the library binds it. */
    static ServiceController<MpmService> bindService() throws InterruptedException {
        ServiceController<MpmService> service = Robolectric.buildService(MpmService.class).create();
        shadowOf(TestApp.app()).setComponentNameAndServiceForBindService(
                new ComponentName(TestApp.app(), MpmService.class), service.get().onBind(null));
        TestApp.wrapper().bindService();
        assertTrue(Screens.idleUntil(() -> TestApp.wrapper().isServiceBound()));
        return service;
    }

    @Test
    public void systemMessageOfTypeOneUnregistersRemotely() throws Exception {
        startLoggedIn();
        ServiceController<MpmService> service = bindService();
        assertTrue(PushClient.getInstance(TestApp.app()).deliver("all", Collections.singletonMap("system", "1")));
        assertTrue(Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(android.R.id.message);
        assertEquals(TestApp.app().getString(R.string.unregister_remote), text.getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the system ends the service the library stops
        assertTrue(Screens.idleUntil(() -> shadowOf(TestApp.app()).getNextStoppedService() != null));
        service.destroy();
        Intent next = Screens.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(new PreferenceStore(TestApp.app()).getLoginData());
    }
}
