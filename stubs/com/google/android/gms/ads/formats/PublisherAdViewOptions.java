// Stand-in for the Google Mobile Ads SDK's public PublisherAdViewOptions (play-services-ads-lite is not served by Maven).
// Passed through the loader builder; the layer reads nothing from it.
package com.google.android.gms.ads.formats;

public final class PublisherAdViewOptions {
}
