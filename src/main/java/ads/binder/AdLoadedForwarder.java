/*
 * Receives unified native ad results through the binder stub and hands each one to a client-side
 * listener. Every callback wraps the binder-side ad in a new RemoteUnifiedNativeAd, so the
 * listener gets a separate object per delivery.
 */
package ads.binder;

import androidx.annotation.Keep;


@Keep
public final class AdLoadedForwarder extends UnifiedNativeAdLoadedListenerStub {
    private final com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener callback;

    public AdLoadedForwarder(com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.callback = listener;
    }

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        this.callback.onUnifiedNativeAdLoaded(new RemoteUnifiedNativeAd(unifiedNativeAd));
    }
}
