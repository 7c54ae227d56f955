/*
 * Proxy that fetches an image's properties from a remote INativeAdImage, one transaction per
 * getter, using the codes NativeAdImageStub dispatches: 1 drawable, 2 URI, 3 scale.
 */
package ads.binder;

import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class NativeAdImageProxy extends RemoteInterfaceBase implements NativeAdImage {

    NativeAdImageProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.INativeAdImage");
    }

    @Override
    public final double getScale() throws RemoteException {
        // transactForResult returns the reply parcel. The value must be read before recycle,
        // because a recycled parcel may be reused.
        Parcel parcel = this.transactForResult(3, this.createRequestParcel());
        double readDouble = parcel.readDouble();
        parcel.recycle();
        return readDouble;
    }

    @Override
    public final Uri getImageUri() throws RemoteException {
        Parcel parcel = this.transactForResult(2, this.createRequestParcel());
        // The URI comes back as a typed object rebuilt through Uri.CREATOR.
        Uri uri = ParcelHelper.readTypedObject(parcel, Uri.CREATOR);
        parcel.recycle();
        return uri;
    }

    @Override
    public final IObjectWrapper getImageDrawable() throws RemoteException {
        Parcel parcel = this.transactForResult(1, this.createRequestParcel());
        // The drawable arrives as a binder and is turned back into an IObjectWrapper before the
        // reply is recycled.
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }
}
