/*
 * Drives the profile part of MainActivity for a member who logs in with the SETTINGS JSON, and
 * checks what it shows and what its controls do. Each test reaches the ProfileFragment through
 * profile(), then clicks or touches views and uses Screens.idleUntil so the library's background
 * work can reach the main looper. The outcome is read from the library's preferences, from files
 * in its temporary and permanent folders, from what the test server received and from toasts.
 * Native graphics mode and a fixed 360 by 640 dp screen give the layout real sizes and real pixels
 * for the screenshot.
 */
package com.galvadex.mpmpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmlib.preferences.MpmServicePreferences;
import com.galvadex.mpmpanel.ui.AccessActivity;
import com.galvadex.mpmpanel.ui.MainActivity;
import com.galvadex.mpmpanel.ui.ProfileFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2 of issue 6: the profile shows the member's data and state; pause and record toggles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileTest {
    /**
     * Settings handed to the member at login; each of the three switches is 1, and the pause and
     * record tests expect their toggles to be shown.
     */
    static final String SETTINGS = "{\"sthash\":\"p1\",\"pause_button_enabled\":1,\"record_button_enabled\":1,\"audio_record_enabled\":1}";

    /**
     * Opens the main screen and waits up to ten seconds for the profile fragment showing household
     * ID 4711; the assertion fails the test if that never happens.
     */
    private static MainActivity profile(Member member) throws InterruptedException {
        ActivityController<MainActivity> controller = member.openMain();
        // back on the profile once the service runs
        controller.pause().resume();
        MainActivity main = controller.get();
        assertTrue(Screens.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_content_frame) instanceof ProfileFragment
                && text(main, R.id.hhIdTextView).equals("4711")));
        return main;
    }

    private static String text(MainActivity main, int id) {
        TextView view = main.findViewById(id);
        // A missing or hidden view reads as "", so the assertions compare only text the user could
        // see, even if a hidden view still holds old text.
        return view == null || !view.isShown() ? "" : view.getText().toString();
    }

    @Test
    public void showsMemberDataAndState() throws Exception {
        try (Member member = Member.login(SETTINGS)) {
            // what the service noted: a clock ten minutes off the server's, an app that may stop it
            MpmServicePreferences.setTimeDelta(10 * 60 * 1000L);
            MpmServicePreferences.setKillerApp("Cleaner");
            MainActivity main = profile(member);
            assertEquals("ID: " + MobilePeopleMeter.getDeviceId_2(), text(main, R.id.deviceIdTextView));
            assertTrue(main.findViewById(R.id.wrongTimeLayout).isShown());
            assertEquals("Cleaner may stop Mobile People Meter. Please add Mobile People Meter to its exceptions.",
                    text(main, R.id.appKillerTextView));
            assertEquals("( anna )", text(main, R.id.loginTextView));
            assertEquals("Send files 0", text(main, R.id.sendFilesButton));
            assertEquals("never", text(main, R.id.lastServerConnectionDate));
            // The native graphics mode set on the class is what lets the decor view draw real
            // pixels into this PNG under target/screenshots.
            Screens.capture(main, new File("target/screenshots/profile.png"));

            // the permission-request row opens the access screen
            main.findViewById(R.id.permissionRequestButton).performClick();
            assertEquals(AccessActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());

            // five quick taps on the device ID: a screenshot joins the files to send
            View deviceId = main.findViewById(R.id.deviceIdTextView);
            // Each tap is a DOWN and an UP with down and event times of 0, so all five taps come
            // at the same instant, well inside any quick-tap window.
            for (int tap = 0; tap < 5; tap++) {
                deviceId.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
                deviceId.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            }
            // Exactly one file, a PNG, is expected in the permanent folder after the five taps.
            String[] files = new File(MobilePeopleMeter.getFpPermanentFolder()).list();
            assertEquals(1, files.length);
            assertTrue(files[0].endsWith(".png"));

            // a long press on send-files asks for the app report and shows its progress
            main.findViewById(R.id.sendFilesButton).performLongClick();
            assertTrue(main.findViewById(R.id.appReportLayout).isShown());
            // While the report progress shows, the device ID is hidden.
            assertFalse(deviceId.isShown());
        }
    }

    @Test
    public void pauseHoldsAndResumesTheMeasuring() throws Exception {
        try (Member member = Member.login(SETTINGS)) {
            MainActivity main = profile(member);
            ToggleButton pause = main.findViewById(R.id.pauseMpmButton);
            assertTrue(pause.isShown());
            assertFalse(pause.isChecked());

            // the service's recording holds while the pause is set, and goes on after it
            pause.performClick();
            // The pause is kept as the long-pause alarm preference, while the service keeps
            // running; pausing does not stop it.
            assertTrue(MpmServicePreferences.getLongPauseAlarm());
            assertTrue(TestApp.wrapper().isServiceRunning());
            assertTrue(pause.isShown() && pause.isChecked());

            // A second click clears the preference and leaves the toggle shown but unchecked.
            pause.performClick();
            assertFalse(MpmServicePreferences.getLongPauseAlarm());
            assertTrue(pause.isShown() && !pause.isChecked());
        }
    }

    @Test
    public void rawRecordWritesTheMicrophoneToARawFile() throws Exception {
        // Every read reports the whole requested size without touching the buffer, so the
        // recording thread always gets full blocks from the shadowed AudioRecord.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                return size;
            }
        });
        try (Member member = Member.login(SETTINGS)) {
            MainActivity main = profile(member);
            ToggleButton record = main.findViewById(R.id.rawRecordMpmButton);
            assertTrue(record.isShown() && !record.isChecked());
            File temporary = new File(MobilePeopleMeter.getFpTemporaryFolder());
            // A one-element array lets the lambdas below read the size recorded after each block,
            // since a lambda cannot assign a captured local.
            long[] size = {0};

            // the audio thread writes the blocks it reads to a growing file while the toggle is on
            record.performClick();
            assertTrue(Screens.idleUntil(() -> record.isChecked()));
            // The first file ending in ".raw.temp"; indexing [0] fails the test if recording
            // created no such file.
            File raw = temporary.listFiles((dir, name) -> name.endsWith(".raw.temp"))[0];
            // Two rounds, each moving the Robolectric clock on by 100 ms per poll until the file
            // is longer than the size last seen; this shows the writing goes on over time, not
            // once.
            for (int block = 0; block < 2; block++) {
                assertTrue(Screens.idleUntil(() -> {
                    ShadowSystemClock.advanceBy(Duration.ofMillis(100));
                    return raw.length() > size[0];
                }));
                size[0] = raw.length();
            }

            // off: the file is closed as ".raw", for the move to the permanent folder
            record.performClick();
            // Stopping is done when the toggle is unchecked and the .temp file is gone.
            assertTrue(Screens.idleUntil(() -> !record.isChecked() && !raw.exists()));
            String name = raw.getName().replace(".temp", "");
            // The closed file may still sit in the temporary folder or may already have been
            // moved; a missing file has length 0, so the larger length is the real one, and it
            // must hold at least what was seen while recording.
            assertTrue(Math.max(new File(temporary, name).length(), new File(MobilePeopleMeter.getFpPermanentFolder(), name).length()) >= size[0]);
            assertFalse(TestApp.wrapper().isRawRecording2());
        } finally {
            // Cleared in finally, so the fake microphone does not reach other tests even when an
            // assertion fails.
            ShadowAudioRecord.clearSource();
        }
    }

    @Test
    public void sendsTheWaitingFilesToTheStandIn() throws Exception {
        try (Member member = Member.login(SETTINGS)) {
            // Two files whose content is their own name are placed in the permanent folder before
            // the screen opens, so the count already includes them.
            for (String name : new String[] {"a.json.gz", "b.raw"}) {
                Files.write(new File(MobilePeopleMeter.getFpPermanentFolder(), name).toPath(), name.getBytes(StandardCharsets.UTF_8));
            }
            MainActivity main = profile(member);
            // the service writes its own logs there too
            int waiting = Integer.parseInt(text(main, R.id.filesToSendCount));
            // At least two, because the service's own logs can add more.
            assertTrue(waiting >= 2);
            assertEquals("Send files " + waiting, text(main, R.id.sendFilesButton));

            main.findViewById(R.id.sendFilesButton).performClick();
            assertTrue(main.findViewById(R.id.filesUploadProgressBar).isShown());
            // The click is expected to ask for a service start with the upload-monitor action;
            // systemRunsService returns that intent.
            assertEquals(MobilePeopleMeter.INTENT_ACTION_MONITOR_UPLOAD_ALARM, member.systemRunsService().getAction());
            // The count view showing again is taken as the end of the upload, after the progress
            // bar.
            assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.filesToSendCount).isShown()));
            List<String> received = new ArrayList<>();
            // Names of the files the test server received; their list is the failure message if
            // the check fails.
            member.server.received().forEach(file -> received.add(file.getName()));
            assertTrue(received.toString(), received.containsAll(Arrays.asList("a.json.gz", "b.raw")));
            int left = Integer.parseInt(text(main, R.id.filesToSendCount));
            // Only a drop in the count is required, not zero.
            assertTrue(left < waiting);
            assertEquals("Send files " + left, text(main, R.id.sendFilesButton));
            assertEquals(main.getString(R.string.files_upload_success), ShadowToast.getTextOfLatestToast());
            assertTrue(main.findViewById(R.id.connectionSuccessLayout).isShown());
            assertFalse(text(main, R.id.lastServerConnectionDate).equals("never"));
        }
    }
}
