// Stand-in for the Google Mobile Ads SDK's public NativeContentAd (play-services-ads-lite is not served by Maven).
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
