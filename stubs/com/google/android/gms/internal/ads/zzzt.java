// Stand-in for Google Play services' internal version-info value (ads-lite, not served by Maven).
// Built by ads.binder.RtbAdapterWrapper from an adapter's version numbers.
package com.google.android.gms.internal.ads;

public final class zzzt {
    public final int major;
    public final int minor;
    public final int micro;

    public zzzt(int major, int minor, int micro) {
        this.major = major;
        this.minor = minor;
        this.micro = micro;
    }
}
