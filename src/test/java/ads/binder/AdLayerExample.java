/*
 * Runs the ad layer end to end under Robolectric and prints what each step returns. The factory
 * builds a banner manager, an interstitial manager and a native loader, and after each call
 * printLog prints only the log lines the layer added since the previous call. AdRequestBuilder
 * then turns an AdRequestInfo into a zzjj request, and the interstitial manager gets a listener
 * and is asked to load that request. The final idle of the main looper runs any tasks the layer
 * queued there before the test returns.
 */
package ads.binder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzjj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Date;
import java.util.List;

/**
 * The README's example of the ad layer: run with {@code mvn -B -q test -Dtest=AdLayerExample}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdLayerExample {

    @Test
    public void run() throws RemoteException {
        Context context = RuntimeEnvironment.getApplication();
        AdClientFactory factory = new AdClientFactory();

        AdManager banner = factory.createBannerAdManager(context, null, "banner-unit", null);
        System.out.println("createBannerAdManager -> " + banner.getClass().getSimpleName());
        printLog();
        AdManager interstitial = factory.createInterstitialAdManager(context, null, "interstitial-unit", null);
        System.out.println("createInterstitialAdManager -> " + interstitial.getClass().getSimpleName());
        printLog();
        NativeAdLoaderBinder nativeLoader = factory.createNativeAdLoader(context, "native-unit", null);
        System.out.println("createNativeAdLoader -> " + nativeLoader.getClass().getSimpleName());
        printLog();

        AdRequestInfo info = new AdRequestInfo();
        // A fixed date keeps the printed request the same on every run.
        info.setBirthday(new Date(0L));
        info.addKeyword("music");
        zzjj request = AdRequestBuilder.buildAdRequest(context, info);
        System.out.println("buildAdRequest -> version " + request.versionCode + ", birthday " + request.b
                + ", keywords " + request.n);

        interstitial.setAdListener(new AdListenerStub() {
            @Override public void onAdClosed() { }
            @Override public void onAdOpened() { }
            @Override public void onAdLeftApplication() { }
            @Override public void onAdImpression() { }
            @Override public void onAdLoaded() { System.out.println("listener: onAdLoaded"); }
            @Override public void onAdClicked() { }

            @Override
            public void onAdFailedToLoad(int error) {
                // The comparison shows on which thread the layer delivers the failure callback.
                System.out.println("listener: onAdFailedToLoad(" + error + ") on the main thread: "
                        + (Looper.myLooper() == Looper.getMainLooper()));
            }
        });
        System.out.println("tryLoadAd -> " + interstitial.tryLoadAd(request));
        printLog();
        System.out.println("isReady -> " + interstitial.isReady());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Number of log items for the tag already handled; each printLog call starts at this index so
     * earlier lines are not printed twice.
     */
    private int printed;

    /** Prints the layer's new log lines of level info and above (tag "Ads"). */
    private void printLog() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(AdLog.TAG);
        // subList(printed, size) covers only the items added since the last call; with 3 handled
        // earlier and 5 now, items 3 and 4 are looked at.
        for (ShadowLog.LogItem item : items.subList(printed, items.size())) {
            // Log.INFO is 4 and the warning, error and assert levels are higher, so verbose and
            // debug lines are dropped.
            if (item.type >= Log.INFO) {
                System.out.println("  log: " + item.msg);
            }
        }
        // Recorded after the loop, skipped low-level lines included, so they are not looked at
        // again next time.
        printed = items.size();
    }
}
