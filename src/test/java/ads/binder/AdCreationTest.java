/*
 * Robolectric tests of AdClientFactory. Without a creator, the factory returns lite fallback
 * objects and logs each fallback; with one, it passes the client version and falls back when the
 * creator throws RemoteException. The lite loader and manager are also shown to report a load
 * failure by a task posted to the main looper. reportedFallbacks reads the fallback names back out
 * of the log, so the tests can check which kinds fell back and in what order.
 */
package ads.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzjj;
import com.google.android.gms.internal.ads.zzjn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A plain Application keeps the app's own start-up code out of these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdCreationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each of the five create calls must log exactly one fallback, named in call order.
     */
    @Test
    public void withoutACreatorEachCallGivesItsLiteObjectAndReportsItOnce() {
        AdClientFactory factory = new AdClientFactory();
        assertTrue(factory.createBannerAdManager(context, null, "unit", null) instanceof NoOpAdManager);
        assertTrue(factory.createInterstitialAdManager(context, null, "unit", null) instanceof NoOpAdManager);
        assertTrue(factory.createSearchAdManager(context, null, "unit") instanceof NoOpAdManager);
        assertTrue(factory.createNativeAdLoader(context, "unit", null) instanceof StubAdLoaderClient);
        // buildActivity(...).get() gives an activity that has not been through its lifecycle; the
        // overlay fallback is null.
        assertNull(factory.createAdOverlay(Robolectric.buildActivity(Activity.class).get()));
        assertEquals(Arrays.asList("banner", "interstitial", "search", "native_ad", "ad_overlay"), reportedFallbacks());
    }

    @Test
    public void theLiteLoadersFailABuiltRequestOnTheMainThread() throws RemoteException {
        // A request built from an empty AdRequestInfo must carry version code 7, -1 in b and null
        // in n.
        zzjj request = AdRequestBuilder.buildAdRequest(context, new AdRequestInfo());
        assertEquals(7, request.versionCode);
        assertEquals(-1L, request.b);
        assertNull(request.n);

        AdClientFactory factory = new AdClientFactory();
        RecordingAdListener loaderListener = new RecordingAdListener();
        NativeAdLoaderBinder builder = factory.createNativeAdLoader(context, "unit", null);
        builder.setAdListener(loaderListener);
        AdLoader loader = builder.createAdLoader();
        // The loader's listener must hear nothing until the main looper runs, so the failure is
        // posted rather than reported inline.
        loader.loadAd(request);
        RecordingAdListener managerListener = new RecordingAdListener();
        AdManager manager = factory.createInterstitialAdManager(context, null, "unit", null);
        manager.setAdListener(managerListener);
        // tryLoadAd returns false for the lite manager.
        assertFalse(manager.tryLoadAd(request));
        assertTrue(loaderListener.events.isEmpty());

        // Running the main looper's queued tasks delivers the posted failures.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("failed 1"), loaderListener.events);
        // The failure must arrive on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), loaderListener.thread);
        assertEquals(Arrays.asList("failed 1"), managerListener.events);
        // After failing, neither object reports itself ready.
        assertFalse(loader.isReady());
        assertFalse(manager.isReady());
    }

    @Test
    public void aCreatorIsAskedFirstWithTheClientVersionAndAFailureFallsBack() {
        // Every manager call goes to the creator first, and the creator's manager is returned as
        // is.
        RecordingCreator creator = new RecordingCreator();
        AdClientFactory factory = new AdClientFactory(creator);
        assertSame(creator.manager, factory.createInterstitialAdManager(context, null, "unit", null));
        assertSame(creator.manager, factory.createBannerAdManager(context, null, "unit", null));
        assertSame(creator.manager, factory.createSearchAdManager(context, null, "unit"));
        // Each call passes 12451000 as the client version.
        assertEquals(Arrays.asList(12451000, 12451000, 12451000), creator.versions);

        // Once the creator throws, the factory falls back to NoOpAdManager and logs only that one
        // fallback; the three successful calls logged none.
        creator.fail = true;
        AdManager fallback = factory.createInterstitialAdManager(context, null, "unit", null);
        assertTrue(fallback instanceof NoOpAdManager);
        assertEquals(Arrays.asList("interstitial"), reportedFallbacks());
    }

    /**
     * Collects the kind named in each fallback line. The prefix is 28 characters long, so "No ad
     * creator available for banner, ..." yields "banner", the text up to the first comma.
     */
    private static List<String> reportedFallbacks() {
        List<String> flows = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdLog.TAG)) {
            if (item.msg.startsWith("No ad creator available for ")) {
                flows.add(item.msg.substring(28, item.msg.indexOf(',')));
            }
        }
        return flows;
    }

    /**
     * Shared with AdBinderTest; thread keeps the thread of the latest failure callback.
     */
    static final class RecordingAdListener extends AdListenerStub {
        final List<String> events = new ArrayList<>();
        Thread thread;

        @Override public void onAdClosed() { events.add("closed"); }
        @Override public void onAdOpened() { events.add("opened"); }
        @Override public void onAdLeftApplication() { events.add("left"); }
        @Override public void onAdImpression() { events.add("impression"); }
        @Override public void onAdLoaded() { events.add("loaded"); }
        @Override public void onAdClicked() { events.add("clicked"); }

        @Override
        public void onAdFailedToLoad(int error) {
            events.add("failed " + error);
            thread = Thread.currentThread();
        }
    }

    /**
     * Creator that either returns its single manager while logging the version, or throws when
     * fail is set.
     */
    private static final class RecordingCreator extends BinderStub implements AdCreator {
        final NoOpAdManager manager = new NoOpAdManager();
        final List<Integer> versions = new ArrayList<>();
        boolean fail;

        RecordingCreator() {
            super("test.AdCreator");
        }

        /**
         * fail is checked before recording, so a failed call leaves versions untouched.
         */
        private AdManager answer(int version) throws RemoteException {
            if (fail) {
                throw new RemoteException();
            }
            versions.add(version);
            return manager;
        }

        @Override
        public AdManager createBannerAdManager(IObjectWrapper context, zzjn adSize, String adUnitId, AdComponentProvider provider, int clientVersion) throws RemoteException {
            return answer(clientVersion);
        }

        @Override
        public AdManager createInterstitialAdManager(IObjectWrapper context, zzjn adSize, String adUnitId, AdComponentProvider provider, int clientVersion) throws RemoteException {
            return answer(clientVersion);
        }

        @Override
        public AdManager createSearchAdManager(IObjectWrapper context, zzjn adSize, String adUnitId, int clientVersion) throws RemoteException {
            return answer(clientVersion);
        }

        /**
         * The loader and overlay calls return null; no test here reaches them through this
         * creator.
         */
        @Override
        public NativeAdLoaderBinder createAdLoader(IObjectWrapper context, String adUnitId, AdComponentProvider provider, int clientVersion) {
            return null;
        }

        @Override
        public AdOverlay createAdOverlay(IObjectWrapper context) {
            return null;
        }
    }
}
