/*
 * Drives MpmService under Robolectric as the app does. init stores a settings JSON, grants the
 * permissions, runs fullInit and waits for initialisation; startService builds the service,
 * registers its binder for binding, binds through StateHolder and hands the service the start the
 * library asked for. Each test then works one of the service's jobs and checks the events
 * collected by Events, the files the service writes into the permanent folder, read back through
 * open, and database rows. until polls real time while idling the main looper, and untilAdvancing
 * also moves Robolectric's clock so work the service schedules by that clock comes due. tearDown
 * destroys the service, stops any server and clears the host property and the audio source, so one
 * test's state does not reach the next.
 */
package com.galvadex.mpmlib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmlib.ThreadCommonStorage;
import com.galvadex.mpmlib.preferences.MpmServicePreferences;
import com.galvadex.mpmlib.util.MpmDB;
import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmpanel.TestApp;
import com.galvadex.mpmpanel.ui.LoginActivity;
import com.galvadex.net.mpm.ApiHosts;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

import panelserver.PanelServer;

/** The measuring service's jobs, each from the service's start through StateHolder. */
@RunWith(RobolectricTestRunner.class)
public class MpmServiceTest {

    /** Records the events and their values that reach the app's handler. */
    static class Events extends ServiceEventHandler {
        /**
         * Each entry is {code, value}; handleEvent and values lock the same object, so values
         * never iterates the list while an event is being added.
         */
        final List<long[]> got = new ArrayList<>();

        @Override
        public synchronized void handleEvent(int code, long value) {
            got.add(new long[] {code, value});
        }

        /**
         * Returns the values of every event with this code, in arrival order, as a new list that
         * callers can check without holding the lock.
         */
        synchronized List<Long> values(int code) {
            List<Long> values = new ArrayList<>();
            for (long[] e : got) {
                if (e[0] == code) {
                    values.add(e[1]);
                }
            }
            return values;
        }

        /**
         * True once any event with this code has arrived, within until's 10 s limit.
         */
        boolean await(int code) {
            return until(() -> !values(code).isEmpty());
        }
    }

    private final Events events = new Events();
    private MobilePeopleMeter app;
    private MobilePeopleMeter.StateHolder holder;
    private ServiceController<MpmService> controller;
    private PanelServer server;

    /** Waits up to 10 s of real time (Robolectric's clock stands still unless a test moves it). */
    static boolean until(BooleanSupplier condition) {
        // The deadline comes from the JVM's uptime, which untilAdvancing's clock steps do not
        // move, so the 10 s limit is always real time.
        java.lang.management.RuntimeMXBean clock = java.lang.management.ManagementFactory.getRuntimeMXBean();
        long deadline = clock.getUptime() + 10000;
        boolean done;
        // The condition is checked before each pause and its last result is returned, so a
        // condition that turns true just at the deadline still counts; each pass idles the main
        // looper and parks for up to 5 ms.
        while (!(done = condition.getAsBoolean()) && clock.getUptime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            java.util.concurrent.locks.LockSupport.parkNanos(5_000_000L);
        }
        return done;
    }

    /** Waits while Robolectric's clock moves on in steps of 100 ms. */
    static boolean untilAdvancing(BooleanSupplier condition) {
        // The clock moves before each check; with a 5 ms pause per pass, 10 s of real time covers
        // at most 2000 steps, or about 200 s of device time.
        return until(() -> {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Library start with these stored settings, then the service bound and started by the library. */
    private void start(String settings) throws Exception {
        init(settings);
        startService();
    }

    /**
     * The preferences are bound to the app and the settings stored before fullInit, so they are in
     * place when the library starts.
     */
    private void init(String settings) throws Exception {
        app = (MobilePeopleMeter) RuntimeEnvironment.getApplication();
        TestApp.freshInstall();
        MpmServicePreferences.updateSharedPreferences(app);
        MpmServicePreferences.setSettings(settings);
        shadowOf(app).grantPermissions(MobilePeopleMeter.getRequiredPermissions().toArray(new String[0]));
        MobilePeopleMeter.fullInit();
        holder = MobilePeopleMeter.getStateHolder();
        holder.setServiceCallbackHandler(events);
        assertTrue(events.await(ServiceEvents.EVENT_LIBRARY_INITIALISED));
    }

    private void startService() {
        controller = Robolectric.buildService(MpmService.class).create();
        // onBind(null) gets the service's binder without an intent; registering it makes the
        // holder's bindService connect to this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MpmService.class), controller.get().onBind(null));
        holder.doBindService();
        assertTrue(events.await(ServiceEvents.EVENT_BOUND_TO_SERVICE));
        // startMpmService(null) asks for a start whose intent has no action, which
        // startedIntent(null) then finds and delivers.
        holder.startMpmService(null);
        startedIntent(null);
        assertTrue(events.await(ServiceEvents.EVENT_SERVICE_STARTED));
    }

    /** Hands the service the next start that the app or library asked for, as the system does. */
    private void startedIntent(String action) {
        // A one-element array lets the lambda keep the list it last fetched, since a lambda can
        // only capture effectively final variables.
        List<Intent>[] all = new List[1];
        // Waits until the latest recorded start has the wanted action; Objects.equals lets a null
        // action match a start that has none.
        assertTrue(until(() -> !(all[0] = shadowOf(app).getAllStartedServices()).isEmpty()
                && java.util.Objects.equals(action, all[0].get(all[0].size() - 1).getAction())));
        List<Intent> started = all[0];
        // The latest start is delivered with startId equal to the number of starts so far, so the
        // first start gets 1.
        controller.withIntent(started.get(started.size() - 1)).startCommand(0, started.size());
    }

    @After
    public void tearDown() {
        // Tests that destroy the service themselves set controller to null so it is not destroyed
        // twice.
        if (controller != null) {
            controller.destroy();
        }
        if (server != null) {
            server.stop();
        }
        System.clearProperty(ApiHosts.PROPERTY);
        ShadowAudioRecord.clearSource();
    }

    /**
     * A thread type counts as running while its attributes hold a Handler.
     */
    private static boolean running(ThreadCommonStorage.MpmThreadType type) {
        return MobilePeopleMeter.getThreadAttributes(type).getHandler() != null;
    }

    private static File[] permanentFiles(String name) {
        // For name hb this matches files starting with mpm_hb_log_; listFiles gives null when the
        // folder can't be listed, which becomes an empty array so callers can check length
        // directly.
        File[] files = new File(MobilePeopleMeter.getFpPermanentFolder()).listFiles((dir, n) -> n.startsWith("mpm_" + name + "_log_"));
        return files == null ? new File[0] : files;
    }

    /** Opens a file as the panel server stand-in does, with the test key's private half. */
    private JSONObject open(File file) throws Exception {
        // The server is started on first use and stopped in tearDown.
        if (server == null) {
            server = PanelServer.start(0);
        }
        return new JSONObject(server.open(file));
    }

    @Test
    public void startsTheEnabledWorkersAndQuitsThemOnStop() throws Exception {
        // Audio recording and ybp_status are off, so only the monitor and main loop threads are
        // expected to run.
        init("{\"audio_record_enabled\":0, \"ybp_status\":0}");
        MpmServicePreferences.setLongPauseAlarm(true);
        startService();
        // the profile offers no pause button, so the participant's pause is lifted
        assertTrue(events.await(ServiceEvents.EVENT_USER_PAUSE_REMOVED));
        // The started service has posted a foreground notification.
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
        assertTrue(running(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_MONITOR));
        assertTrue(running(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_MAIN_LOOP));
        assertTrue(!running(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_AUDIO_CONTROL));
        assertTrue(!running(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_APP_2_BROWSER));
        assertTrue(!running(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_SENSOR_READER));
        assertTrue(holder.getService().isRunning());

        // Permits before the stop; destroying the service has to add exactly one, checked at the
        // end.
        int permits = holder.getPermitsStopMPMServiceSemaphore();
        assertTrue(holder.stopMpmService());
        // The test destroys the stopped service itself and clears controller so tearDown does not
        // destroy it again.
        controller.destroy();
        controller = null;
        assertTrue(events.await(ServiceEvents.EVENT_SERVICE_STOPPED));
        assertTrue(!running(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_MONITOR));
        assertTrue(!running(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_MAIN_LOOP));
        assertEquals(permits + 1, holder.getPermitsStopMPMServiceSemaphore());
    }

    /** The mobility timer with a 2 s delay: each second's check takes half of it. */
    private SensorManager mobility(String settings) throws Exception {
        init(settings);
        // The delay preference is stored as a string of milliseconds; the alarm and timer are
        // switched on before the service starts so the main loop reads them from the first check.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(MpmServicePreferences.KEY_PREF_MOBILITY_TIMER_DELAY, "2000")
                .putBoolean(MpmServicePreferences.KEY_PREF_ENABLE_MOBILITY_ALARM, true).commit();
        MpmServicePreferences.setMobilityTimerEnabled(true);
        SensorManager sensors = app.getSystemService(SensorManager.class);
        // Robolectric's SensorManager has no accelerometer until one is added; the wait below ends
        // when the service's sensor reader registers a listener.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        startService();
        assertTrue(until(() -> !shadowOf(sensors).getListeners().isEmpty()));
        return sensors;
    }

    /**
     * Sends one accelerometer reading with only x set; ms becomes the event's nanosecond
     * timestamp, so 1300 becomes 1,300,000,000.
     */
    private static void shake(SensorManager sensors, long ms, float x) {
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setTimestamp(ms * 1000000L).setValues(new float[] {x, 0, 0}).build());
    }

    /**
     * Returns the live MainLoopThread found among all threads, or null when none is running.
     */
    private static MainLoopThread mainLoop() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof MainLoopThread && thread.isAlive()) {
                return (MainLoopThread) thread;
            }
        }
        return null;
    }

    @Test
    public void mobilityTimerFallsWithTimeRisesWithShakesAndAlarmsAtZero() throws Exception {
        // Any media the service plays reports a 100 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        SensorManager sensors = mobility("{\"audio_record_enabled\":0}");
        // the main loop's first check takes half of the full timer
        assertTrue(until(() -> events.values(ServiceEvents.EVENT_NEW_MOBILITY_TIMER_VALUE).contains(1000000000L)));
        shake(sensors, 1000, 0);
        shake(sensors, 1300, 10);
        // The two readings 300 ms apart take the timer from 1,000,000,000 to 1,400,000,000, and
        // the accelerometer stays active while the timer runs.
        assertTrue(until(() -> events.values(ServiceEvents.EVENT_NEW_MOBILITY_TIMER_VALUE).contains(1400000000L)));
        assertTrue(!mainLoop().isAccPaused());

        // With the clock moving on, the timer counts down until it sends 0, and 400,000,000 has to
        // be among the values sent on the way.
        assertTrue(untilAdvancing(() -> events.values(ServiceEvents.EVENT_NEW_MOBILITY_TIMER_VALUE).contains(0L)));
        assertTrue(events.values(ServiceEvents.EVENT_NEW_MOBILITY_TIMER_VALUE).contains(400000000L));
        // At zero the main loop pauses the accelerometer, and the vibrator was run for 300 ms.
        assertTrue(until(() -> mainLoop().isAccPaused()));
        Vibrator vibrator = controller.get().getSystemService(Vibrator.class);
        assertEquals(300, shadowOf(vibrator).getMilliseconds());

        // a new shake threshold in the preferences reaches the sensor reader
        MpmServicePreferences.setShakeDetectorThreshold(0.02f);
        // The preferences-updated start goes straight to the controller as start 2, and the
        // service answers with a mobility state update.
        controller.withIntent(new Intent(app, MpmService.class).setAction(MobilePeopleMeter.INTENT_ACTION_PREFERENCES_UPDATED)).startCommand(0, 2);
        assertTrue(events.await(ServiceEvents.EVENT_UPDATE_MOBILITY_TIMER_STATE));
    }

    @Test
    public void heartBeatsLogsLogReportsAndAppsAreWrittenEncrypted() throws Exception {
        // scan_inst_app 1 turns on the installed-apps scan checked at the end.
        SensorManager sensors = mobility("{\"audio_record_enabled\":0, \"scan_inst_app\":1}");
        shake(sensors, 1000, 0);
        // The larger x here leads to the sensor heartbeat checked below.
        shake(sensors, 1300, 60);
        // Asks the monitor thread to log this text, which later appears in the monitor file.
        MobilePeopleMeter.getTCS().setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_MONITOR,
                MonitorHandler.MpmMonitorMessages.MSG_LOG_WRITE, "ANR: main thread blocked");

        // the monitor alarm that the main loop set
        android.app.AlarmManager alarms = app.getSystemService(android.app.AlarmManager.class);
        Intent alarm = null;
        // Keeps the scheduled alarm with the monitor alarm action; handing its intent to the
        // service makes it write its files.
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(scheduled.operation).getSavedIntent();
            if (MobilePeopleMeter.INTENT_ACTION_MONITOR_ALARM.equals(intent.getAction())) {
                alarm = intent;
            }
        }
        assertNotNull(alarm);
        controller.withIntent(alarm).startCommand(0, 9);

        // Waits until the heartbeat, monitor and log files are in the permanent folder; each is
        // opened and its JSON checked below.
        assertTrue(until(() -> permanentFiles("hb").length > 0 && permanentFiles("monitor").length > 0 && permanentFiles("log").length > 0));
        JSONObject heartBeat = open(permanentFiles("hb")[0]).getJSONArray("hb").getJSONObject(0);
        // The heartbeat type is compared as an ordinal of MpmMonitorHeartBeatType, so reordering
        // that enum changes the number written.
        assertEquals(MonitorHandler.MpmMonitorHeartBeatType.SENSOR.ordinal(), heartBeat.getInt("type"));
        assertEquals(Sensor.TYPE_ACCELEROMETER, heartBeat.getJSONObject("data").getInt("type"));
        assertEquals("ANR: main thread blocked", open(permanentFiles("monitor")[0]).getJSONArray("log").getString(0));
        assertTrue(open(permanentFiles("log")[0]).getJSONArray("log").length() > 0);
        assertTrue(until(() -> permanentFiles("inst_app").length > 0));
        JSONObject apps = open(permanentFiles("inst_app")[0]).getJSONObject("inst_app");
        assertTrue(apps.getBoolean("full"));
        // The app's own package has to be in the scanned list, and the scan also stores it in the
        // database.
        assertTrue(apps.getJSONArray("apps").toString().contains("\"" + app.getPackageName() + "\""));
        assertNotNull(MpmDB.getPackage(app.getPackageName()));
    }

    @Test
    public void audioIsRecordedCodedCountedAndStoppedByItsTimeout() throws Exception {
        // hanging[0] makes the next reads wait on the latch, and hanging[1] reports that a read
        // has started waiting; counting the latch down releases it.
        CountDownLatch hang = new CountDownLatch(1);
        boolean[] hanging = {false, false};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                if (hanging[0]) {
                    hanging[1] = true;
                    try {
                        hang.await();
                    } catch (InterruptedException e) {
                        return 0;
                    }
                }
                // Otherwise every read fills the whole request with a sine wave of amplitude 1000
                // and returns its full size.
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (1000 * Math.sin(i * 0.3));
                }
                return size;
            }
        });
        init("{\"audio_record_enabled\":1, \"sc_status\":1}");
        startService();
        // a minute of recording: two blocks a second, a code each
        assertTrue(untilAdvancing(() -> !MpmDB.getStat().isEmpty() && MpmDB.getStat().get(0).dailyProgressAudio == 1));
        // At two codes a second, a minute of recording gives at least 60 * 2 = 120 sound codes.
        assertTrue(MpmDB.getSoundCode().size() >= 120);
        // The day's row is keyed by the day timestamp of the current time.
        assertEquals(MpmDB.getDayTimestamp(System.currentTimeMillis()), MpmDB.getStat().get(0).dailyTS);
        // the monitor alarm writes the codes and the day's row, and the codes leave the database
        controller.withIntent(new Intent(app, MpmService.class).setAction(MobilePeopleMeter.INTENT_ACTION_MONITOR_ALARM)).startCommand(0, 2);
        assertTrue(until(() -> permanentFiles("stat").length > 0 && permanentFiles("sc").length > 0));
        assertEquals(1, open(permanentFiles("stat")[0]).getJSONArray("stat").getJSONArray(0).getInt(2));
        assertTrue(open(permanentFiles("sc")[0]).getJSONArray("sc").length() >= 120);

        // a read that hangs past the timeout ends the recording
        hanging[0] = true;
        // With the clock moving on, the recorder reaches its next read, which now waits on the
        // latch.
        assertTrue(untilAdvancing(() -> hanging[1]));
        // The audio control thread's handler, fetched while that thread still runs.
        android.os.Handler audio = MobilePeopleMeter.getThreadAttributes(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_AUDIO_CONTROL).getHandler();
        // The timeout message queued on that handler shows the hang was noticed; only then is the
        // read released.
        assertTrue(untilAdvancing(() -> audio.hasMessages(AudioRecordingControlThread.MpmARCMessages.MSG_AUDIO_TIMEOUT.ordinal())));
        hang.countDown();
        // The service reports that it stopped because the audio thread hung.
        assertTrue(events.await(ServiceEvents.EVENT_ERROR_AUDIO_THREAD_HANGED_SERVICE_STOPPED));
    }

    @Test
    public void uploadSendsTheFilesTakesTheSettingsAndChecksTheTime() throws Exception {
        // The server runs and its URL is set in ApiHosts' property before init, so the login below
        // reaches it.
        server = PanelServer.start(0);
        System.setProperty(ApiHosts.PROPERTY, server.baseUrl());
        init("{\"audio_record_enabled\":0}");
        // the stand-in's member logs in, which registers this device with the panel
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.loginEditText)).setText("anna");
        ((TextView) login.findViewById(R.id.householdIdEditText)).setText("4711");
        login.findViewById(R.id.loginButton).performClick();
        // The wait ends when the login starts its next activity.
        assertTrue(until(() -> shadowOf(app).getNextStartedActivity() != null));
        MpmServicePreferences.setUploadUrl(server.baseUrl() + "/upload.php");
        MpmServicePreferences.setTimeUrl(server.baseUrl() + "/time.php");
        holder.setServiceCallbackHandler(events);
        startService();
        File file = new File(MobilePeopleMeter.getFpPermanentFolder(), "mpm_test_log_1.json.gz");
        // A small file under a name the upload picks up from the permanent folder.
        Files.write(file.toPath(), new byte[] {1, 2, 3});

        // the send-files button
        holder.startMpmService(new Intent(app, MpmService.class).setAction(MobilePeopleMeter.INTENT_ACTION_MONITOR_UPLOAD_ALARM));
        startedIntent(MobilePeopleMeter.INTENT_ACTION_MONITOR_UPLOAD_ALARM);
        assertTrue(events.await(ServiceEvents.EVENT_UPLOAD_STARTED));
        assertTrue(events.await(ServiceEvents.EVENT_FILES_UPLOADED));
        assertTrue(events.await(ServiceEvents.EVENT_FILE_COUNT_HAS_CHANGED));
        assertTrue(events.await(ServiceEvents.EVENT_SETTINGS_UPDATED));
        assertTrue(events.await(ServiceEvents.EVENT_TIME_CHECK));
        assertTrue(server.received().stream().anyMatch(received -> received.getName().equals(file.getName())));
        // An uploaded file is removed from the folder.
        assertTrue(!file.exists());
        // The settings returned with the upload replace the stored ones, both the hash and the
        // pause button.
        assertEquals("anna-2026-12", holder.getServiceSettings().getSettingsHash());
        assertTrue(holder.getServiceSettings().getPauseButton());
        // The time check leaves a stored delta under 1 s, since device and server run on the same
        // clock here.
        assertTrue(Math.abs(MpmServicePreferences.getTimeDelta()) < 1000);

        // a refused upload keeps the files
        MpmServicePreferences.setUploadUrl(server.baseUrl() + "/nothing.php");
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        controller.withIntent(new Intent(app, MpmService.class).setAction(MobilePeopleMeter.INTENT_ACTION_MONITOR_UPLOAD_ALARM)).startCommand(0, 3);
        // The server's 404 for the unknown path arrives as the failure event's value.
        assertTrue(until(() -> events.values(ServiceEvents.EVENT_ERROR_UPLOAD_FAILED).contains(404L)));
        // A refused upload leaves the file where it was.
        assertTrue(file.exists());

        // no server: a connection error
        MpmServicePreferences.setUploadUrl(server.baseUrl() + "/upload.php");
        server.stop();
        // Clearing server keeps tearDown from stopping it again.
        server = null;
        controller.withIntent(new Intent(app, MpmService.class).setAction(MobilePeopleMeter.INTENT_ACTION_MONITOR_UPLOAD_ALARM)).startCommand(0, 4);
        assertTrue(events.await(ServiceEvents.EVENT_ERROR_INET_TASK_FAILED));
        assertTrue(file.exists());
    }

    @Test
    public void browserEndpointAnswersRegExtensionAndStoresTheInstall() throws Exception {
        start("{\"audio_record_enabled\":0, \"ybp_status\":1}");
        // requests it can't read, and a client that drops its connection, are closed unanswered
        for (String request : new String[] {"GET", "GET /?json= HTTP/1.1", "GET /?json=%7 HTTP/1.1", null}) {
            try (java.net.Socket socket = new java.net.Socket("127.0.0.1", 49990)) {
                socket.setSoTimeout(10000);
                if (request == null) {
                    socket.setSoLinger(true, 0);
                    continue;
                }
                socket.getOutputStream().write((request + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                assertEquals(-1, socket.getInputStream().read());
            }
        }
        // and the plugin's registration is still answered
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:49990/?json="
                + java.net.URLEncoder.encode("{\"command\":\"RegExtension\"}", "UTF-8")).openConnection();
        connection.setReadTimeout(10000);
        JSONObject answer = new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertEquals("OK", answer.getString("status"));
        // The answer carries the same device id and guid the library reports.
        assertEquals(MobilePeopleMeter.getDeviceId_2(), answer.getLong("deviceId"));
        assertEquals(MobilePeopleMeter.getDeviceGuid(), answer.getString("deviceGuid"));
        assertTrue(events.await(ServiceEvents.EVENT_YANDEX_BROWSER_PLUGIN_INSTALLED));
        // The install is also stored in the preferences.
        assertTrue(MpmServicePreferences.getYandexBrowserPluginInstalled());

        // the app's install button has the browser thread open the plugin's page
        TestApp.wrapper().enableYandexBrowserPlugin2();
        Intent[] page = new Intent[1];
        assertTrue(until(() -> (page[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals("com.yandex.browser", page[0].getPackage());

        // a connection that sends nothing doesn't hold up the service's stop (it ends after 10 s)
        try (java.net.Socket idle = new java.net.Socket("127.0.0.1", 49990)) {
            new Thread(() -> {
                // Closes the idle socket after 10 s, so the connection does not outlive the test.
                java.util.concurrent.locks.LockSupport.parkNanos(10_000_000_000L);
                try { idle.close(); } catch (java.io.IOException e) { }
            }).start();
            // A 300 ms pause gives the endpoint time to accept the connection before the stop.
            java.util.concurrent.locks.LockSupport.parkNanos(300_000_000L);
            long began = java.lang.management.ManagementFactory.getRuntimeMXBean().getUptime();
            controller.destroy();
            controller = null;
            // The stop has to take under 5 s, well short of the 10 s the idle connection would
            // last.
            assertTrue(java.lang.management.ManagementFactory.getRuntimeMXBean().getUptime() - began < 5000);
        }
    }

    @Test
    public void anUncaughtExceptionLeavesACrashReportAndReachesThePreviousHandler() throws Exception {
        // The previous default handler is restored in finally so later tests get theirs back.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> reached = new java.util.concurrent.CopyOnWriteArrayList<>();
        // The recording handler is installed before the start, so it is the handler the service
        // finds and passes exceptions on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> reached.add(e));
        try {
            start("{\"audio_record_enabled\":0}");
            // The thread takes the name of one of the service's thread types.
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("worker failed");
            }, ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_BLE_DEVICES.name());
            worker.start();
            // join returns only after the uncaught exception has been handled on the dying thread,
            // so both the handler's list and the report are in place.
            worker.join();
            assertEquals("worker failed", reached.get(0).getMessage());
            File[] reports = permanentFiles("crash_report");
            assertEquals(1, reports.length);
            // The crash report is read as gzip-compressed text, unlike the files read through
            // open.
            try (InputStream in = new GZIPInputStream(Files.newInputStream(reports[0].toPath()))) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Message: worker failed"));
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void installInfoAndAppReportRequestsFromTheAppReachTheService() throws Exception {
        start("{\"audio_record_enabled\":0}");
        // as MainScreenPresenterImpl hands the install referrer to the service
        TestApp.wrapper().sendMessage(8, 2, "{\"referrer\":\"utm_source=test\"}");
        assertTrue(until(() -> permanentFiles("install").length > 0));
        // The referrer sent from the app comes back in the install file.
        assertEquals("utm_source=test", open(permanentFiles("install")[0]).getJSONObject("install").getString("referrer"));

        app.main.presenters.ProfilePresenterImpl profile = new app.main.presenters.ProfilePresenterImpl(null, null, TestApp.wrapper(), null, new org.greenrobot.eventbus.EventBus());
        profile.onAppReportRequested();
        assertTrue(events.await(ServiceEvents.EVENT_START_GEN_APP_REPORT));
        // The stop event's value is 0 for the first report.
        assertTrue(until(() -> events.values(ServiceEvents.EVENT_STOP_GEN_APP_REPORT).contains(0L)));
        assertTrue(permanentFiles("log").length > 0);
        // a second report inside the limit
        profile.onAppReportRequested();
        // The second request ends with value 1 on its stop event.
        assertTrue(until(() -> events.values(ServiceEvents.EVENT_STOP_GEN_APP_REPORT).contains(1L)));
    }
}
