// Stand-in for the mediation SDK's AdMobAdapter (play-services-ads-lite is not served by Maven).
// The ad layer only uses its class as the key of the adapter extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
