package ads.binder;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

/**
 * Overlay callback tied to a single activity. It can create an overlay remotely or look up one
 * that already exists locally.
 */
final class OverlayCallbackImpl extends AdClientFactory.AdTask {
    private final AdClientFactory overlayManager;
    private final Activity activity;

    OverlayCallbackImpl(AdClientFactory overlayManager, Activity activity) {
        // The outer-instance call is needed because AdTask is an inner class of
        // AdClientFactory.
        overlayManager.super();
        this.overlayManager = overlayManager;
        this.activity = activity;
    }

    @Override
    public final Object createRemoteAd(AdCreator remoteCreator) throws RemoteException {
        IObjectWrapper wrapper = ObjectWrapper.wrap(activity);
        return remoteCreator.createAdOverlay(wrapper);
    }

    @Override
    public final Object createLocalAd() throws RemoteException {
        // When the lookup has no overlay for this activity, the manager is passed the activity and
        // the "ad_overlay" tag, and null is returned.
        AdOverlay overlay = overlayManager.overlayLookup.getOverlay(this.activity);
        if (overlay != null) {
            return overlay;
        }
        AdClientFactory.reportFallback(this.overlayManager, this.activity, "ad_overlay");
        return null;
    }
}
