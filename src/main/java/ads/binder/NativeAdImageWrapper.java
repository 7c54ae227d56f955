/*
 * Copies a native ad image's drawable, URI and scale out of its binder in the constructor, so the
 * getters make no binder calls later. Each read sits in its own try block, so one failing read
 * does not stop the rest.
 */
package ads.binder;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.RemoteException;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

/**
 * A native ad image read from its binder. Each value is read once; a failed read is logged and
 * leaves the value empty.
 */
public final class NativeAdImageWrapper extends NativeAd.Image {

    private final Drawable drawable;
    private final Uri uri;
    private final double scale;

    public NativeAdImageWrapper(NativeAdImage image) {
        Drawable drawable = null;
        try {
            IObjectWrapper wrapper = image.getImageDrawable();
            // A null wrapper leaves the drawable null without calling unwrap.
            if (wrapper != null) {
                // The wrapped object must be a Drawable. Anything else throws a
                // ClassCastException, which this catch does not cover.
                drawable = (Drawable) ObjectWrapper.unwrap(wrapper);
            }
        } catch (RemoteException e) {
            AdLog.d("", e);
        }
        this.drawable = drawable;
        Uri uri = null;
        try {
            uri = image.getImageUri();
        } catch (RemoteException e) {
            AdLog.d("", e);
        }
        this.uri = uri;
        // Starts at 1.0 rather than 0, so a failed read leaves a neutral scale.
        double scale = 1.0d;
        try {
            scale = image.getScale();
        } catch (RemoteException e) {
            AdLog.d("", e);
        }
        this.scale = scale;
    }

    @Override
    public final Drawable getDrawable() {
        return drawable;
    }

    @Override
    public final Uri getUri() {
        return uri;
    }

    @Override
    public final double getScale() {
        return scale;
    }
}
