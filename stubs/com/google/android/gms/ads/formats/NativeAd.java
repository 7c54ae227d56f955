// Stand-in for the Google Mobile Ads SDK's public NativeAd (play-services-ads-lite is not served by Maven).
// Base of the native ad formats, with the image and AdChoices types the ad layer fills.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.List;

public abstract class NativeAd {
    protected abstract Object getMediaContent();

    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();

        public abstract double getScale();
    }

    public abstract static class AdChoicesInfo {
        public abstract CharSequence getText();

        public abstract List<Image> getImages();
    }
}
