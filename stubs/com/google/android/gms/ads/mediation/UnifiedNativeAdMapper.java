// Stand-in for the Google Mobile Ads SDK's public UnifiedNativeAdMapper (play-services-ads-lite is not served by Maven).
// A mediation adapter subclasses it to hand its native ad's assets and view tracking to the SDK.
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;

import java.util.List;
import java.util.Map;

public abstract class UnifiedNativeAdMapper {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getPrice();

    public abstract String getAdvertiser();

    public abstract String getStoreName();

    public abstract Double getStarRating();

    public abstract List<NativeAd.Image> getImages();

    public abstract NativeAd.Image getIconImage();

    public abstract Bundle getExtras();

    public abstract VideoController getVideoController();

    public abstract View getMediaView();

    public abstract View getAdChoicesContent();

    public abstract View getAdChoices();

    public abstract boolean hasVideoContent();

    public abstract boolean hasOverrideImages();

    public void trackView(View view) {
    }

    public void trackViews(View containerView, Map<String, View> clickableAssetViews, Map<String, View> nonClickableAssetViews) {
    }

    public void untrackView(View view) {
    }

    public void destroy() {
    }
}
