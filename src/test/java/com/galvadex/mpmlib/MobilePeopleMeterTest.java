/*
 * Tests the MobilePeopleMeter library under Robolectric. setUp starts each test from a fresh
 * install with the required permissions granted, runs fullInit and waits until
 * EVENT_LIBRARY_INITIALISED reaches the StateHolder's callback. The tests then check the files and
 * ids the start leaves, a restart, binding to MpmService through the service's own binder,
 * unbinding and stopping, and a full data reset. Events collects event codes, and its await keeps
 * draining the main looper so events queued there are delivered while the test waits. Every wait
 * polls real time with a 10 s limit because the library does its work on its own threads.
 */
package com.galvadex.mpmlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.galvadex.mpmlib.preferences.MpmServicePreferences;
import com.galvadex.mpmlib.service.MpmService;
import com.galvadex.mpmlib.service.ServiceEventHandler;
import com.galvadex.mpmlib.service.ServiceEvents;
import com.galvadex.mpmlib.util.MpmDB;
import com.galvadex.mpmpanel.TestApp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The library's start, its binding to the measuring service and the data reset. */
@RunWith(RobolectricTestRunner.class)
public class MobilePeopleMeterTest {

    /** Records the events that reach the app, as the app's own handler would get them. */
    public static class Events extends ServiceEventHandler {
        /**
         * Filled by handleEvent and searched by await; a test clears it when it only wants the
         * events of a later step.
         */
        public final List<Integer> codes = new ArrayList<>();

        @Override
        public void handleEvent(int code, long value) {
            codes.add(code);
        }

        /**
         * Returns true as soon as code has been seen, polling every 10 ms for up to 10 s of
         * wall-clock time, and each pass idles the main looper so queued deliveries run on the
         * test thread. On timeout it returns false, which the callers' assertTrue turns into a
         * failure.
         */
        public boolean await(int code) throws InterruptedException {
            long deadline = System.currentTimeMillis() + 10000;
            while (!codes.contains(code) && System.currentTimeMillis() < deadline) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return codes.contains(code);
        }
    }

    private MobilePeopleMeter app;
    private MobilePeopleMeter.StateHolder holder;
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        // The test application is a MobilePeopleMeter, so the cast gives access to its inner
        // StateHolder class.
        app = (MobilePeopleMeter) RuntimeEnvironment.getApplication();
        TestApp.freshInstall();
        // as the permission screen does once the user has granted what the library asks
        shadowOf(app).grantPermissions(MobilePeopleMeter.getRequiredPermissions().toArray(new String[0]));
        MobilePeopleMeter.fullInit();
        holder = MobilePeopleMeter.getStateHolder();
        holder.setServiceCallbackHandler(events);
        assertTrue("library initialised", events.await(ServiceEvents.EVENT_LIBRARY_INITIALISED));
    }

    /**
     * Polls the folder for up to 10 s for a file whose name starts with mpm_log_ and that already
     * has content, and returns null when none appears. listFiles returns null if the folder can't
     * be listed, which the loop treats as no file yet.
     */
    private static File waitForLogFile(File folder) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            File[] logs = folder.listFiles((dir, name) -> name.startsWith("mpm_log_"));
            if (logs != null && logs.length > 0 && logs[0].length() > 0) {
                return logs[0];
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void libraryStartsAndKeepsItsDeviceIdAcrossARestart() throws Exception {
        File temp = new File(MobilePeopleMeter.getFpTemporaryFolder());
        assertTrue(temp.isDirectory());
        assertNotNull("the logger thread writes its log", waitForLogFile(temp));
        // A fresh start has no stat rows yet.
        assertEquals(0, MpmDB.countStat());
        assertTrue(holder.isMPMInitialised());

        long deviceId = MobilePeopleMeter.getDeviceId_2();
        String guid = MobilePeopleMeter.getDeviceGuid();
        assertNotEquals(0L, deviceId);
        assertFalse(guid.isEmpty());

        // Settings the restarted holder has to read: sthash becomes the settings hash,
        // internal_storage 1 becomes true, and auto_send_interval_day 30 comes back as 30 * 60 *
        // 1000 = 1,800,000.
        MpmServicePreferences.setSettings("{\"sthash\":\"h1\", \"internal_storage\":1, \"auto_send_interval_day\":30,"
                + " \"wm\":[[{\"w\":2, \"s\":3}, {\"w\":4, \"s\":5}]], \"ap\":{\"music\":[\"a.b\"]}}");
        // A second StateHolder on the same application acts as a restart; the asserts below
        // require it to report the same device id and guid as before.
        MobilePeopleMeter.StateHolder restarted = app.new StateHolder(app);
        Events restartEvents = new Events();
        restarted.setServiceCallbackHandler(restartEvents);
        assertTrue(restartEvents.await(ServiceEvents.EVENT_LIBRARY_INITIALISED));

        assertEquals(deviceId, MobilePeopleMeter.getDeviceId_2());
        assertEquals(guid, MobilePeopleMeter.getDeviceGuid());
        assertEquals("h1", restarted.getServiceSettings().getSettingsHash());
        assertTrue(restarted.getServiceSettings().getInternalStorage());
        assertEquals(30 * 60 * 1000, restarted.getServiceSettings().getAutoUploadDelayDay());
        assertTrue(MobilePeopleMeter.getFpPermanentFolder().endsWith("/fp_es/"));
    }

    @Test
    public void bindsTheServiceAndStopsIt() throws Exception {
        // create runs the service's onCreate; registering its onBind result with the shadow
        // application makes bindService calls for this component connect to that binder.
        ServiceController<MpmService> controller = Robolectric.buildService(MpmService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MpmService.class), controller.get().onBind(new Intent(app, MpmService.class)));

        holder.doBindService();
        assertTrue("bound", events.await(ServiceEvents.EVENT_BOUND_TO_SERVICE));
        assertTrue(holder.isConnectedToService());
        // Bound but not started, so the service does not report itself running.
        assertFalse(holder.getService().isRunning());

        // an event that a service thread sends reaches the registered callback
        HashMap<String, Object> event = new HashMap<>();
        // The map's keys are the names of MpmServiceEventParamType; mapToBundle turns it into a
        // Bundle, and setEvent sends it with MSG_SET_EVENT to the UI service thread, from where it
        // has to reach the holder's callback.
        event.put(MpmService.MpmServiceEventParamType.EVENT.toString(), ServiceEvents.EVENT_NEW_MOBILITY_TIMER_VALUE);
        event.put(MpmService.MpmServiceEventParamType.VALUE.toString(), 5L);
        MobilePeopleMeter.getTCS().setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_UI,
                MpmService.MpmServiceMessages.MSG_SET_EVENT, MobilePeopleMeter.getTCS().mapToBundle(event));
        assertTrue(events.await(ServiceEvents.EVENT_NEW_MOBILITY_TIMER_VALUE));

        // The connected state drops at once, but the stop request can arrive later, so the loop
        // polls getNextStoppedService for up to 10 s.
        holder.doUnbindAndStopService();
        assertFalse(holder.isConnectedToService());
        long deadline = System.currentTimeMillis() + 10000;
        Intent stopped = null;
        while (stopped == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            stopped = shadowOf(app).getNextStoppedService();
        }
        assertEquals(MpmService.class.getName(), stopped.getComponent().getClassName());

        // the system destroys the stopped service, which lets the waiting stop return
        controller.destroy();
        deadline = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s while the semaphore has no permit; the test expects exactly one
        // once the stop has returned.
        while (holder.getPermitsStopMPMServiceSemaphore() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertEquals(1, holder.getPermitsStopMPMServiceSemaphore());
    }

    @Test
    public void stoppingReleasesABindingWhoseConnectionIsStillToCome() throws Exception {
        ServiceController<MpmService> controller = Robolectric.buildService(MpmService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MpmService.class), controller.get().onBind(new Intent(app, MpmService.class)));
        // nothing bound yet: there is nothing to unbind or stop
        holder.doUnbindAndStopService();

        // the system takes the bind; its connection has not arrived yet
        holder.doBindService();
        // Runs main-looper tasks one at a time, up to 1000 tries 10 ms apart, and stops as soon as
        // the shadow records a bound connection; stepping with runOneTask rather than idle lets
        // the test stop before the connection reaches the holder, so getService is still null.
        for (int i = 0; i < 1000 && shadowOf(app).getBoundServiceConnections().isEmpty(); i++) {
            Thread.sleep(10);
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        assertNull(holder.getService());

        // stopMpmServiceAndWait waits for the service to go away, so it runs on its own thread
        // while the test plays the system's part.
        Thread stop = new Thread(() -> holder.stopMpmServiceAndWait(false));
        stop.start();
        // Ends once a stop request is recorded, or after 1000 tries 10 ms apart.
        for (int i = 0; i < 1000 && shadowOf(app).getNextStoppedService() == null; i++) {
            Thread.sleep(10);
        }
        assertTrue("the binding no longer keeps the service", shadowOf(app).getBoundServiceConnections().isEmpty());
        // so the system destroys it, which lets the waiting stop return
        controller.destroy();
        // The limit keeps a stop that never returns from hanging the test; isAlive then shows
        // whether it returned.
        stop.join(10000);
        assertFalse(stop.isAlive());
    }

    @Test
    public void clearingTheDataWipesItAndInitialisesAgain() throws Exception {
        // Data in the database, the preferences and the app's files, so the reset has something to
        // wipe in each place.
        MpmDB.insertSoundCode(1000L, 42L);
        MpmServicePreferences.setUploadUrl("http://127.0.0.1/upload");
        File kept = new File(app.getFilesDir(), "note.txt");
        assertTrue(kept.createNewFile());
        // Drops the initialised event from setUp so the await below only sees the one sent after
        // the reset.
        events.codes.clear();

        // With true the stop also clears the data, and afterwards the library starts again and
        // sends its initialised event.
        holder.stopMpmServiceAndWait(true);
        assertTrue("initialised again", events.await(ServiceEvents.EVENT_LIBRARY_INITIALISED));

        assertTrue(MpmDB.getSoundCode().isEmpty());
        assertEquals("", MpmServicePreferences.getUploadUrl());
        assertFalse(kept.exists());
        // The temporary folder is there again after the new start.
        assertTrue(new File(MobilePeopleMeter.getFpTemporaryFolder()).isDirectory());
    }
}
