/*
 * Calls a remote creator of native ad loader builders. createAdLoaderBuilder packs the wrapped
 * context, ad unit id, provider and version into a request parcel, sends it as transaction code 1,
 * and returns the builder binder read from the reply.
 */
package ads.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Client-side proxy for the remote creator of native ad loader builders.
 */
final class AdLoaderBuilderCreatorProxy extends RemoteInterfaceBase {

    AdLoaderBuilderCreatorProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IAdLoaderBuilderCreator");
    }

    final IBinder createAdLoaderBuilder(IObjectWrapper contextWrapper, String adUnitId, AdComponentProvider provider, int version) throws RemoteException {
        Parcel data = createRequestParcel();
        ParcelHelper.writeStrongInterface(data, contextWrapper);
        data.writeString(adUnitId);
        ParcelHelper.writeStrongInterface(data, provider);
        data.writeInt(version);
        // The write order above must match the order the remote side reads. The reply is recycled
        // once the binder is read, so it must not be touched afterwards.
        Parcel reply = transactForResult(1, data);
        IBinder binder = reply.readStrongBinder();
        reply.recycle();
        return binder;
    }
}
