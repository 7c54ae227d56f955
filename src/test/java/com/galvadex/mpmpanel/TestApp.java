package com.galvadex.mpmpanel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.widget.TextView;

import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmpanel.app.MpmPanelApp;
import com.galvadex.mpmpanel.app.bus.BusEvents;
import com.galvadex.mpmpanel.models.LoginDataModel;
import com.galvadex.mpmpanel.models.OperatorLoginInfoModel;
import com.galvadex.mpmpanel.ui.LicenseActivity;
import com.galvadex.mpmpanel.ui.LoginActivity;

import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.di.MpmServiceWrapper;
import app.di2.PreferenceStore;

/** The app's state as tests need it: permissions granted, the library set up, a login stored. */
public final class TestApp {
    private TestApp() {}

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
