package ads.binder;

import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * The app-side native content ad, holding the ad's binder.
 */
public final class AdResult extends NativeContentAd {

    private final AdResultInfo info;

    public AdResult(AdResultInfo info) {
        this.info = info;
    }
}
