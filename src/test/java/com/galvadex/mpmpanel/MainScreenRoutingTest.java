/*
 * Checks how MainActivity routes once the library is ready. The first test stores a blocking task
 * on the library's executor and resets registration. It then opens the main screen from a deep
 * link: the screen must show only a wait state until the latch opens. After that it starts
 * LoginActivity carrying the link, starts no service and finishes itself. The second test stores a
 * login and waits until the profile fragment is placed and resumed.
 */
package com.galvadex.mpmpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmpanel.ui.LoginActivity;
import com.galvadex.mpmpanel.ui.MainActivity;
import com.galvadex.mpmpanel.ui.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

/** Job 3: the main screen waits for the library, then routes to login or to the profile. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenRoutingTest {

    @Test
    public void waitsForLibraryThenSendsNewParticipantToLogin() throws Exception {
        TestApp.grantAndInit();
        // The library starts again (as after an unregistration) and its start-up task is held
        // back, so the main screen opens while the library is not initialised.
        CountDownLatch release = new CountDownLatch(1);
        // The executor field is private, so reflection reaches it. The submitted task blocks until
        // release is counted down, which holds back the start-up work that resetRegistration
        // queues.
        Field executor = MobilePeopleMeter.StateHolder.class.getDeclaredField("mExecutor");
        executor.setAccessible(true);
        ((ExecutorService) executor.get(MobilePeopleMeter.getStateHolder())).submit(() -> { release.await(); return null; });
        TestApp.wrapper().resetRegistration().blockingAwait();

        // The link's data must reach the login screen unchanged, as checked after the release.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("csmeter://login?login=anna&hh=42"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        // While the library is not initialised, the screen shows only the please_wait title and
        // the progress bar, with the drawer gone.
        assertEquals(activity.getString(R.string.please_wait), activity.getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.drawer_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());

        // Opening the latch lets start-up finish; only then does the main screen decide on login.
        release.countDown();
        Intent login = Screens.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // without a stored login the app starts no service
        assertNull(shadowOf(TestApp.app()).getNextStartedService());
        // The LAUNCH_URI extra must be 1; 0 is the default returned when the extra is absent.
        assertEquals(1, login.getIntExtra(MainActivity.LAUNCH_URI, 0));
        assertEquals(link.getData(), login.getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void participantWithLoginSeesProfile() throws Exception {
        TestApp.grantAndInit();
        TestApp.storeLogin("Anna", "Petrovna", "42");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is placed after the library answers, not during setup, so it is polled for.
        assertTrue(Screens.idleUntil(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.main_content_frame) instanceof ProfileFragment));
        Fragment profile = activity.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
        assertTrue(profile.isResumed());
    }
}
