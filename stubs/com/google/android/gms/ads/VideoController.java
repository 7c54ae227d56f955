// Stand-in for the Google Mobile Ads SDK's public VideoController (play-services-ads-lite is not served by Maven).
// Holds the binder controller of the ad it belongs to.
package com.google.android.gms.ads;

public final class VideoController {
    private final Object lock = new Object();
    private ads.binder.VideoController binder;

    public final void setBinder(ads.binder.VideoController binder) {
        synchronized (lock) {
            this.binder = binder;
        }
    }

    public final ads.binder.VideoController getBinder() {
        synchronized (lock) {
            return binder;
        }
    }
}
