package com.galvadex.mpmpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmlib.ThreadCommonStorage;
import com.galvadex.mpmlib.service.MpmService;
import com.galvadex.mpmpanel.app.MpmPanelApp;
import com.galvadex.mpmpanel.app.bus.BusEvents;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** Job 5: the service's events reach the app's bus as BusEvents. */
@RunWith(RobolectricTestRunner.class)
public class ServiceEventsTest {

    @Test
    public void serviceEventsBecomeBusEvents() throws Exception {
        EventBus bus = MpmPanelApp.getAppComponent().getEventBus();
        TestApp.Recorder recorder = new TestApp.Recorder();
        bus.register(recorder);

        // 29: sent by the library itself once it has started
        TestApp.grantAndInit();
        assertTrue(Screens.idleUntil(() -> recorder.last(BusEvents.LibraryInitialised.class) != null));

        // the running service, bound as the app binds it: 0 on connection, then 8 and 13
        MpmService service = Robolectric.buildService(MpmService.class).create().get();
        shadowOf(TestApp.app()).setComponentNameAndServiceForBindService(
                new ComponentName(TestApp.app(), MpmService.class), service.onBind(null));
        TestApp.wrapper().bindService();
        assertTrue(Screens.idleUntil(() -> recorder.last(BusEvents.ServiceBoundEvent.class) != null));

        send(8, 0L);
        send(13, -1L);
        assertTrue(Screens.idleUntil(() -> recorder.last(BusEvents.FilesUploadErrorEvent.class) != null));
        assertEquals("The files were sent.", recorder.last(BusEvents.FilesUploadedEvent.class).getMessage());
        assertEquals("There are no files to send.", recorder.last(BusEvents.FilesUploadErrorEvent.class).getMessage());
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
