package ads.binder;

/**
 * The app-side unified native ad, holding the ad's binder.
 */
public final class RemoteUnifiedNativeAd extends com.google.android.gms.ads.formats.UnifiedNativeAd {

    private final UnifiedNativeAd ad;

    public RemoteUnifiedNativeAd(UnifiedNativeAd ad) {
        this.ad = ad;
    }
}
