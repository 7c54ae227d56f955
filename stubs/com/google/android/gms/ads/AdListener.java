// Stand-in for the Google Mobile Ads SDK's public AdListener (play-services-ads-lite is not served by Maven).
// An app-side listener whose callbacks do nothing until overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
