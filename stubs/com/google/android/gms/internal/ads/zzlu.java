// Stand-in for a Google Play services internal ads type (ads-lite, not served by Maven).
// An opaque parameter of AdManager.setAdInfo; the layer never reads it.
package com.google.android.gms.internal.ads;

public final class zzlu {
}
