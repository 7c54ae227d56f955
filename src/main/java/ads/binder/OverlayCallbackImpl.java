package ads.binder;

import android.app.Activity;
import android.os.RemoteException;

import q2.IObjectWrapper;
import q2.ObjectWrapper;

/**
 * Overlay callback tied to a single activity. It can create an overlay remotely or look up one
 * that already exists locally.
 */
final class OverlayCallbackImpl extends OverlayManager.OverlayCallback {
    private final OverlayManager overlayManager;
    private final Activity activity;

    OverlayCallbackImpl(OverlayManager overlayManager, Activity activity) {
        // The outer-instance call is needed because OverlayCallback is an inner class of
        // OverlayManager.
        overlayManager.super();
        this.overlayManager = overlayManager;
        this.activity = activity;
    }

    @Override
    public final Object createRemoteOverlay(AdCreator remoteCreator) throws RemoteException {
        IObjectWrapper wrapper = ObjectWrapper.wrap(activity);
        return remoteCreator.createAdOverlay(wrapper);
    }

    @Override
    public final Object getLocalOverlay() throws RemoteException {
        // When the lookup has no overlay for this activity, the manager is passed the activity and
        // the "ad_overlay" tag, and null is returned.
        AdOverlay overlay = overlayManager.overlayLookup.getOverlay(this.activity);
        if (overlay != null) {
            return overlay;
        }
        OverlayManager.access$6400(this.overlayManager, this.activity, "ad_overlay");
        return null;
    }
}
