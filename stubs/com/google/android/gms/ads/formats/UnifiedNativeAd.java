// Stand-in for the Google Mobile Ads SDK's public UnifiedNativeAd (play-services-ads-lite is not served by Maven).
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
