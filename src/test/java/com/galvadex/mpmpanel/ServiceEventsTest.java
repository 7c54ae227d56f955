package com.galvadex.mpmpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmlib.ThreadCommonStorage;
import com.galvadex.mpmlib.service.MpmService;
import com.galvadex.mpmpanel.app.MpmPanelApp;
import com.galvadex.mpmpanel.app.bus.BusEvents;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** Job 5: the service's events reach the app's bus as BusEvents, from the service the app starts for a member. */
@RunWith(RobolectricTestRunner.class)
public class ServiceEventsTest {

    @Test
    public void loginStartsTheServiceWhoseEventsBecomeBusEvents() throws Exception {
        EventBus bus = MpmPanelApp.getAppComponent().getEventBus();
        TestApp.Recorder recorder = new TestApp.Recorder();
        bus.register(recorder);

        try (Member member = Member.login("")) {
            // 29: sent by the library itself once it has started
            assertNotNull(recorder.last(BusEvents.LibraryInitialised.class));
            assertNull(recorder.last(BusEvents.ServiceBoundEvent.class));

            // the main screen that the licence opened binds the service (0) and starts it (1)
            member.openMain();
            assertNotNull(recorder.last(BusEvents.ServiceBoundEvent.class));
            assertTrue(TestApp.wrapper().isServiceRunning());

            send(8, 0L);
            send(13, -1L);
            assertTrue(Screens.idleUntil(() -> recorder.last(BusEvents.FilesUploadErrorEvent.class) != null));
            assertEquals("The files were sent.", recorder.last(BusEvents.FilesUploadedEvent.class).getMessage());
            assertEquals("There are no files to send.", recorder.last(BusEvents.FilesUploadErrorEvent.class).getMessage());
        }
    }

    /** An event as the service's threads raise it: a MSG_SET_EVENT to its UI thread. */
    private static void send(int event, long value) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(MpmService.MpmServiceEventParamType.EVENT.toString(), event);
        params.put(MpmService.MpmServiceEventParamType.VALUE.toString(), value);
        ThreadCommonStorage tcs = MobilePeopleMeter.getTCS();
        tcs.setEvent(ThreadCommonStorage.MpmThreadType.MPM_SERVICE_THREAD_UI, MpmService.MpmServiceMessages.MSG_SET_EVENT,
                tcs.mapToBundle(params));
    }
}
