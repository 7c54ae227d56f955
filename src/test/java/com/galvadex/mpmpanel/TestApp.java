package com.galvadex.mpmpanel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.widget.TextView;

import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmlib.service.MpmService;
import com.galvadex.mpmlib.util.MpmDB;
import com.galvadex.mpmpanel.app.MpmPanelApp;
import com.galvadex.mpmpanel.app.bus.BusEvents;
import com.galvadex.mpmpanel.models.LoginDataModel;
import com.galvadex.mpmpanel.models.OperatorLoginInfoModel;
import com.galvadex.mpmpanel.ui.LicenseActivity;
import com.galvadex.mpmpanel.ui.LoginActivity;

import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.di.MpmServiceWrapper;
import app.di2.PreferenceStore;

/** The app's state as tests need it: permissions granted, the library set up, a login stored. */
public final class TestApp {
    private TestApp() {}

    /** The app's own service as the system hosts it (hostService). */
    public static ServiceController<MpmService> service;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static MpmServiceWrapper wrapper() {
        return MpmPanelApp.getAppComponent().getMpmServiceWrapper();
    }

    /**
     * A new install: the library's static state from an earlier test in this JVM is cleared, as
     * a new process would have it (Robolectric resets only Android's own statics).
     */
    public static void freshInstall() throws ReflectiveOperationException {
        for (String name : new String[] {"mStateHolder", "mContext"}) {
            java.lang.reflect.Field field = MobilePeopleMeter.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // and its database, still open on an earlier test's files
        java.lang.reflect.Field db = MpmDB.class.getDeclaredField("mInstance");
        db.setAccessible(true);
        db.set(null, null);
    }

    /** What the permission screen does once everything is granted, then waits for the library. */
    public static void grantAndInit() throws InterruptedException {
        shadowOf(app()).grantPermissions(MpmPanelApp.REQUIRED_PERMISSIONS);
        MobilePeopleMeter.fullInit();
        // as the main screen's presenter does on attach: the wrapper hands the new StateHolder
        // the app's service event handler
        wrapper().isServiceAvailable();
        if (!Screens.idleUntil(() -> wrapper().isLibraryInitialised())) {
            throw new AssertionError("library not initialised");
        }
        hostService();
    }

    /** The system's part: the app's service is created, and the app's bind gets its binder. */
    public static void hostService() {
        service = Robolectric.buildService(MpmService.class).create();
        Intent bind = new Intent(app(), MpmService.class);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.get().onBind(null));
    }

    /**
     * The system's part: once the app's bind has connected, runs the service start that the app
     * requested (Robolectric lists the bind among the started services, before the start).
     */
    public static ServiceController<MpmService> systemRunsRequestedStart() throws InterruptedException {
        List<Intent> requested = new ArrayList<>();
        assertTrue(Screens.idleUntil(() -> {
            for (Intent next; (next = shadowOf(app()).getNextStartedService()) != null; ) {
                requested.add(next);
            }
            return requested.size() >= 2 && wrapper().isServiceBound();
        }));
        return service.withIntent(requested.get(requested.size() - 1)).startCommand(0, 1);
    }

    /**
     * The stand-in's member anna (4711) logs in on the login screen and accepts the licence;
     * returns the intent the licence screen starts then.
     */
    public static Intent loginThroughScreens() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.loginEditText)).setText("anna");
        ((TextView) login.findViewById(R.id.householdIdEditText)).setText("4711");
        login.findViewById(R.id.loginButton).performClick();
        LicenseActivity licence = Robolectric.buildActivity(LicenseActivity.class, Screens.nextStarted()).setup().get();
        assertTrue(Screens.idleUntil(() -> licence.findViewById(R.id.acceptButton).isEnabled()));
        licence.findViewById(R.id.acceptButton).performClick();
        return Screens.nextStarted();
    }

    /** A participant who accepted the licence: login data, household id and operator info. */
    public static void storeLogin(String firstName, String middleName, String householdId) {
        PreferenceStore store = new PreferenceStore(app());
        LoginDataModel login = new LoginDataModel();
        login.isLoggedIn = true;
        login.uploadUrl = "http://127.0.0.1:9/upload";
        store.setLoginData(login);
        store.setHouseholdId(Base64.encodeToString(householdId.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        OperatorLoginInfoModel info = new OperatorLoginInfoModel();
        info.firstName = firstName;
        info.middleName = middleName;
        store.setLoginOperatorInfo(info);
    }

    /** Records what arrives on the app's bus. */
    public static class Recorder {
        public final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(BusEvents.LibraryInitialised e) { events.add(e); }

        @Subscribe
        public void on(BusEvents.ServiceBoundEvent e) { events.add(e); }

        @Subscribe
        public void on(BusEvents.FilesUploadedEvent e) { events.add(e); }

        @Subscribe
        public void on(BusEvents.FilesUploadErrorEvent e) { events.add(e); }

        public <T> T last(Class<T> type) {
            for (int i = events.size() - 1; i >= 0; i--) {
                if (type.isInstance(events.get(i))) {
                    return type.cast(events.get(i));
                }
            }
            return null;
        }
    }
}
