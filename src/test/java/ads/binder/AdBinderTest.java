/*
 * Robolectric tests of the ad binder layer: proxies that send calls through a Binder, stubs that
 * receive them, and forwarders that hand events to a wrapped callback. Most checks drive a
 * recording stub through its proxy and compare the recorded strings in order. This tests call
 * order, the values that arrive, and replies such as booleans and Bundles. One test instead reads
 * the raw Parcel a proxy writes, and another feeds a stub an unknown transaction code.
 */
package ads.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Robolectric supplies Binder, Parcel, Bundle and Uri on the JVM; a plain Application keeps the
 * app's own application class out of the run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdBinderTest {

    @Test
    public void proxiesReachTheStubsOnTheOtherSideAndReadTheirReplies() throws RemoteException {
        RecordingOverlay overlay = new RecordingOverlay();
        // asInterface must return a local stub itself rather than wrap it.
        assertSame(overlay, AdOverlayStub.asInterface(overlay));
        AdOverlay overlayProxy = new AdOverlayProxy(overlay);
        overlayProxy.onCreate(new Bundle());
        overlayProxy.onStart();
        overlayProxy.onShow();
        overlayProxy.onResume();
        overlayProxy.onPause();
        // Request code, result code and the intent's action must all arrive, giving "result 3 4
        // a".
        overlayProxy.onActivityResult(3, 4, new Intent("a"));
        // The wrapped string is unwrapped on the stub side, so the record reads "content content".
        overlayProxy.setContentWrapper(ObjectWrapper.wrap("content"));
        overlayProxy.onClose();
        overlayProxy.onDestroy();
        overlayProxy.onCleanup();
        // isReady and readBundle test the reply path: the true return value and the "kept" value
        // the stub writes into its Bundle must both reach the caller.
        assertTrue(overlayProxy.isReady());
        Bundle state = new Bundle();
        overlayProxy.readBundle(state);
        assertEquals(Arrays.asList("create", "start", "show", "resume", "pause", "result 3 4 a", "content content",
                "close", "destroy", "cleanup", "ready", "bundle"), overlay.calls);
        assertEquals("kept", state.getString("state"));

        // Reuses the recorder from AdCreationTest, which logs one string per callback.
        AdCreationTest.RecordingAdListener listener = new AdCreationTest.RecordingAdListener();
        AdListener listenerProxy = new AdListenerProxy(listener);
        listenerProxy.onAdLoaded();
        listenerProxy.onAdFailedToLoad(3);
        listenerProxy.onAdOpened();
        listenerProxy.onAdLeftApplication();
        listenerProxy.onAdClosed();
        listenerProxy.onAdClicked();
        listenerProxy.onAdImpression();
        assertEquals(Arrays.asList("loaded", "failed 3", "opened", "left", "closed", "clicked", "impression"), listener.events);

        // The anonymous stub below records each callback it gets into this list.
        final List<String> adapterEvents = new ArrayList<>();
        MediationAdapterListenerStub adapterListener = new MediationAdapterListenerStub() {
            @Override public void onVideoEnd() { adapterEvents.add("video end"); }
            @Override public void onAdFailedToLoad(int errorCode) { adapterEvents.add("failed " + errorCode); }
            @Override public void onAdLoaded() { adapterEvents.add("loaded"); }
            @Override public void onAdLeftApplication() { adapterEvents.add("left"); }
            @Override public void onAppEvent(String name, String info) { adapterEvents.add(name + "=" + info); }
            @Override public void onAdClosed() { adapterEvents.add("closed"); }
            @Override public void onCustomTemplateEvent(NativeCustomTemplateAd ad, String name) { adapterEvents.add("template " + name); }
            @Override public void onAdOpened() { adapterEvents.add("opened"); }
            @Override public void onAdClicked() { adapterEvents.add("clicked"); }
        };
        // Same identity rule as the overlay: a local stub is returned as is.
        assertSame(adapterListener, MediationAdapterListenerStub.asInterface(adapterListener));
        MediationAdapterListener adapterProxy = new MediationAdapterListenerProxy(adapterListener);
        adapterProxy.onAdFailedToLoad(3);
        adapterProxy.onAppEvent("a", "b");
        // A null ad must pass through without failing; only the name is recorded.
        adapterProxy.onCustomTemplateEvent(null, "t");
        adapterProxy.onVideoEnd();
        // Only the four callbacks invoked above appear, in call order.
        assertEquals(Arrays.asList("failed 3", "a=b", "template t", "video end"), adapterEvents);

        VideoControllerStub controller = new VideoControllerStub();
        VideoController controllerProxy = new VideoControllerProxy(controller);
        Callbacks callbacks = new Callbacks();
        // The callbacks object set through the proxy is expected back as the same instance.
        controllerProxy.setVideoLifecycleCallbacks(callbacks);
        assertSame(callbacks, controllerProxy.getVideoLifecycleCallbacks());
        // play is expected to throw RemoteException through the proxy; a normal return reaches
        // fail().
        try {
            controllerProxy.play();
            fail();
        } catch (RemoteException expected) {
        }

        ColorDrawable drawable = new ColorDrawable();
        Uri uri = Uri.parse("https://example.test/image.png");
        // Scale 2.0, the URI and the drawable must all come back unchanged through the image
        // proxy.
        NativeAdImage image = new NativeAdImageProxy(new NativeImageAsset(drawable, uri, 2.0));
        assertEquals(2.0, image.getScale(), 0);
        assertEquals(uri, image.getImageUri());
        assertSame(drawable, ObjectWrapper.unwrap(image.getImageDrawable()));

        // Dynamic proxy that answers getText with "AdChoices" and every other method with a
        // one-image list.
        AttributionInfo attribution = (AttributionInfo) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {AttributionInfo.class},
                (p, m, a) -> m.getName().equals("getText") ? "AdChoices" : Arrays.asList(new NativeImageAsset(drawable, uri, 1.0)));
        // Here getIcon answers with the attribution proxy, getStarRating with -1.0 and everything
        // else with null, so RemoteNativeAd must build without the other fields.
        RemoteNativeAd ad = new RemoteNativeAd((NativeAdData) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {NativeAdData.class},
                (p, m, a) -> m.getName().equals("getIcon") ? attribution : m.getName().equals("getStarRating") ? -1.0 : null));
        // Only getIcon returns the attribution proxy, so these checks pass only if the AdChoices
        // info is read from it.
        assertEquals("AdChoices", ad.getAdChoicesInfo().getText());
        assertEquals(uri, ad.getAdChoicesInfo().getImages().get(0).getUri());
    }

    /**
     * Each forwarder or proxy below must hand its event on; all events land in one list, so their
     * order is checked too.
     */
    @Test
    public void forwardersHandEventsToWhatTheyWrap() throws RemoteException {
        final List<String> events = new ArrayList<>();
        DelegatingAdListener delegating = new DelegatingAdListener();
        delegating.setDelegate(new com.google.android.gms.ads.AdListener() {
            @Override public void onAdClosed() { events.add("closed"); }
            @Override public void onAdFailedToLoad(int errorCode) { events.add("failed " + errorCode); }
            @Override public void onAdLeftApplication() { events.add("left"); }
            @Override public void onAdOpened() { events.add("opened"); }
            @Override public void onAdLoaded() { events.add("loaded"); }
        });
        delegating.onAdLoaded();
        delegating.onAdFailedToLoad(2);
        delegating.onAdOpened();
        delegating.onAdLeftApplication();
        delegating.onAdClosed();
        // With the delegate cleared, onAdLoaded must do nothing: the expected list holds "loaded"
        // only once.
        delegating.setDelegate(null);
        delegating.onAdLoaded();

        // ForwardingCallback runs the lambda it wraps when the click arrives.
        new AdClickListenerProxy(new ForwardingCallback(() -> events.add("clicked"))).onAdClicked();
        AppEventListenerStub appEvents = new AppEventListenerStub() {
            @Override
            public void onAppEvent(String name, String info) {
                events.add(name + "=" + info);
            }
        };
        assertSame(appEvents, AppEventListenerStub.asInterface(appEvents));
        new AppEventListenerProxy(appEvents).onAppEvent("a", "b");
        new AdMetadataListenerProxy(new AdMetadataListenerStub() {
            @Override
            public void onAdReady() {
                events.add("metadata");
            }
        }).onAdReady();
        final List<UnifiedNativeAd> ads = new ArrayList<>();
        // Even a null ad is handed on, wrapped, since ads.get(0) must be a RemoteUnifiedNativeAd.
        new UnifiedNativeAdLoadedListenerProxy(new AdLoadedForwarder(ads::add)).onUnifiedNativeAdLoaded(null);

        assertEquals(Arrays.asList("loaded", "failed 2", "opened", "left", "closed", "clicked", "a=b", "metadata"), events);
        assertTrue(ads.get(0) instanceof RemoteUnifiedNativeAd);
        // A null reward item gives an amount of 0.
        assertEquals(0, new RewardItemAdapter(null).getAmount());
    }

    /**
     * The interface token is valid, so only code 99 is unknown; transact must return false and
     * reach no callback.
     */
    @Test
    public void aStubLeavesUnknownCodesUnhandled() throws RemoteException {
        AdCreationTest.RecordingAdListener listener = new AdCreationTest.RecordingAdListener();
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.ads.internal.client.IAdListener");
        assertFalse(listener.transact(99, data, reply, 0));
        assertTrue(listener.events.isEmpty());
        // Parcels taken from obtain go back to the pool.
        data.recycle();
        reply.recycle();
    }

    /**
     * A fake Binder plays the receiving side and reads the request in the order the proxy writes
     * it.
     */
    @Test
    public void theAdManagerCreatorProxySendsItsVersionArgument() throws RemoteException {
        final List<Integer> ints = new ArrayList<>();
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.google.android.gms.ads.internal.client.IAdManagerCreator");
                // The first four values are read and dropped; only the last two ints are kept.
                data.readStrongBinder();
                data.readInt();
                data.readString();
                data.readStrongBinder();
                ints.add(data.readInt());
                ints.add(data.readInt());
                // The reply is an empty-exception header and then a null binder, which the proxy
                // must return as null.
                reply.writeNoException();
                reply.writeStrongBinder(null);
                return true;
            }
        };
        IBinder manager = new AdManagerCreatorProxy(remote).createAdManager(ObjectWrapper.wrap("context"), null, "unit", null, 77, 2);
        assertEquals(null, manager);
        // 77 and 2, the last two arguments, must arrive in that order.
        assertEquals(Arrays.asList(77, 2), ints);
    }

    /**
     * A bare stub that needs only an identity for the set-and-get round trip.
     */
    private static final class Callbacks extends BinderStub implements VideoLifecycleCallbacks {
        Callbacks() {
            super("com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks");
        }
    }

    /**
     * Records one string per overlay call; readBundle also writes "kept" so the test can see data
     * returned to the caller.
     */
    private static final class RecordingOverlay extends AdOverlayStub {
        final List<String> calls = new ArrayList<>();

        @Override public void onCreate(Bundle savedInstanceState) { calls.add("create"); }
        @Override public void onStart() { calls.add("start"); }
        @Override public void onShow() { calls.add("show"); }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onPause() { calls.add("pause"); }
        @Override public void onClose() { calls.add("close"); }
        @Override public void onDestroy() { calls.add("destroy"); }
        @Override public void onCleanup() { calls.add("cleanup"); }

        @Override
        public void readBundle(Bundle outState) {
            calls.add("bundle");
            outState.putString("state", "kept");
        }

        @Override
        public boolean isReady() {
            calls.add("ready");
            return true;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            calls.add("result " + requestCode + " " + resultCode + " " + data.getAction());
        }

        @Override
        public void setContentWrapper(IObjectWrapper wrapper) {
            calls.add("content " + ObjectWrapper.unwrap(wrapper));
        }
    }
}
