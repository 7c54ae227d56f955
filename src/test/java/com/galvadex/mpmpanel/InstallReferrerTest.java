/*
 * Checks that install referrer details, served by a fake referrer service registered under the
 * store's package, reach the library's main-loop handler as exactly one JSON message. installStore
 * makes a bind for the store's referrer action resolve to a binder that returns the given Bundle.
 * The test then stores a login, swaps in a recording handler and opens the main screen. It waits
 * until a message has arrived and the app's service is bound, then checks the JSON keys against
 * the Bundle keys.
 */
package com.galvadex.mpmpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmlib.ThreadAttributes;
import com.galvadex.mpmlib.ThreadCommonStorage;
import com.galvadex.mpmpanel.ui.MainActivity;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

/** Job 7 of issue 7: the install referrer's details reach the service as one JSON message. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {
    /**
     * Package that the fake store and its referrer service are registered under; the component and
     * the bind below both use it.
     */
    private static final String STORE = "com.android.vending";

    /** The store's referrer service, as a device with the store has it (Robolectric has none). */
    private static void installStore(Bundle details) {
        // Package, service component and bind action filter must all be in the shadow package
        // manager, or a bind intent for that action resolves to nothing and no connection is made.
        ShadowPackageManager pm = shadowOf(TestApp.app().getPackageManager());
        PackageInfo store = new PackageInfo();
        store.packageName = STORE;
        store.versionCode = 80837300;
        pm.installPackage(store);
        ComponentName service = new ComponentName(STORE, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // as on a device, ending the connection does not report it lost
        shadowOf(TestApp.app()).setUnbindServiceCallsOnServiceDisconnected(false);
        // Binding the component yields this stub; its c method answers every request with the same
        // details Bundle, whatever the request holds.
        shadowOf(TestApp.app()).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                return details;
            }
        });
    }

    @Test
    public void referrerDetailsReachTheServiceOnceBound() throws Exception {
        // Each of the six keys gets a distinct value, so every JSON field below can be traced to
        // exactly one source key.
        Bundle details = new Bundle();
        details.putString("install_referrer", "utm_source=panel");
        details.putString("install_version", "1.0");
        details.putLong("referrer_click_timestamp_seconds", 1700000001L);
        details.putLong("install_begin_timestamp_seconds", 1700000002L);
        details.putLong("referrer_click_timestamp_server_seconds", 1700000003L);
        details.putLong("install_begin_timestamp_server_seconds", 1700000004L);
        installStore(details);

        TestApp.grantAndInit();
        // A stored login is needed: without one the main screen routes to login and the app starts
        // no service, so nothing would be bound.
        TestApp.storeLogin("Anna", "Petrovna", "42");
        // the service's main loop, as far as it exists: what reaches its handler is recorded
        List<Message> received = new ArrayList<>();
        // A handler on the main looper makes delivery run when Robolectric idles that looper. The
        // Looper recycles a message after handleMessage returns, so Message.obtain copies it
        // before it is kept.
        ThreadAttributes mainLoop = MobilePeopleMeter.getThreadAttributes(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_MAIN_LOOP);
        mainLoop.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(Message.obtain(msg));
            }
        });

        // the main screen reads the details and the app binds the service: sent once both are done
        Robolectric.buildActivity(MainActivity.class).setup();
        // Both conditions are polled together because the details read and the service bind finish
        // in no fixed order.
        assertTrue(Screens.idleUntil(() -> !received.isEmpty() && TestApp.wrapper().isServiceBound()));

        // One message only: the details are sent once, not once per finished step. Its what code
        // is 2.
        assertEquals(1, received.size());
        assertEquals(2, received.get(0).what);
        // The obj is a JSON String. Keys are renamed, for example install_referrer becomes
        // referrer and install_begin_timestamp_server_seconds becomes installBeginServerTS.
        JSONObject sent = new JSONObject((String) received.get(0).obj);
        assertEquals("utm_source=panel", sent.getString("referrer"));
        assertEquals("1.0", sent.getString("version"));
        assertEquals(1700000001L, sent.getLong("referrerClickTS"));
        assertEquals(1700000002L, sent.getLong("installBeginTS"));
        assertEquals(1700000003L, sent.getLong("referrerClickServerTS"));
        assertEquals(1700000004L, sent.getLong("installBeginServerTS"));
        // Exactly six members, so the message carries no field beyond the mapped ones.
        assertEquals(6, sent.length());
    }
}
