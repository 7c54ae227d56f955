/*
 * Local image asset served through the native ad image binder stub. It holds a drawable, its URI
 * and a scale, returns the URI and scale as stored, and returns the drawable wrapped.
 */
package ads.binder;

import androidx.annotation.Keep;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

@Keep
public final class NativeImageAsset extends NativeAdImageStub {
    private final Drawable drawable;
    private final Uri uri;
    private final double scale;

    public NativeImageAsset(Drawable drawable, Uri uri, double scale) {
        this.drawable = drawable;
        this.uri = uri;
        this.scale = scale;
    }

    @Override
    public final double getScale() {
        return this.scale;
    }

    @Override
    public final Uri getImageUri() throws RemoteException {
        return this.uri;
    }

    @Override
    public final IObjectWrapper getImageDrawable() throws RemoteException {
        // The drawable is wrapped so it can be returned through the IObjectWrapper interface, and
        // each call creates a new wrapper around the same drawable.
        return ObjectWrapper.wrap(this.drawable);
    }
}
