package ads.binder;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;

/**
 * Creates the ad overlay of a single activity, either through an AdCreator or locally.
 */
final class AdOverlayTask extends AdClientFactory.AdTask {
    private final AdClientFactory factory;
    private final Activity activity;

    AdOverlayTask(AdClientFactory factory, Activity activity) {
        // The outer-instance call is needed because AdTask is an inner class of
        // AdClientFactory.
        factory.super();
        this.factory = factory;
        this.activity = activity;
    }

    @Override
    public final Object createRemoteAd(AdCreator creator) throws RemoteException {
        return creator.createAdOverlay(ObjectWrapper.wrap(activity));
    }

    @Override
    public final Object createLocalAd() throws RemoteException {
        // When the lookup has no overlay for this activity, the factory is passed the activity and
        // the "ad_overlay" tag, and null is returned.
        AdOverlay overlay = factory.overlayLookup.getOverlay(this.activity);
        if (overlay != null) {
            return overlay;
        }
        AdClientFactory.reportFallback(this.factory, this.activity, "ad_overlay");
        return null;
    }
}
