/*
 * Client-side proxy under the IAdManagerCreator descriptor. createAdManager writes its arguments
 * into a request parcel, sends it as transaction 2 and reads the created manager back as a strong
 * binder.
 */
package ads.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzjn;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class AdManagerCreatorProxy extends RemoteInterfaceBase implements AdManagerCreator {
    AdManagerCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdManagerCreator");
    }

    @Override
    public final IBinder createAdManager(IObjectWrapper contextWrapper, zzjn adRequest, String adUnitId, AdComponentProvider adComponentProvider, int version, int type) throws RemoteException {
        Parcel createRequestParcel = createRequestParcel();
        // Arguments go into the parcel in the order the remote side reads them, because parcels
        // are read sequentially; swapping any two writes would misalign every field after them.
        ParcelHelper.writeInterface(createRequestParcel, contextWrapper);
        ParcelHelper.writeParcelable(createRequestParcel, adRequest);
        createRequestParcel.writeString(adUnitId);
        ParcelHelper.writeInterface(createRequestParcel, adComponentProvider);
        // The client version goes in this slot, followed by type.
        createRequestParcel.writeInt(version);
        createRequestParcel.writeInt(type);
        // The reply parcel comes back positioned at the result, so the first read is the returned
        // binder.
        Parcel transactForResult = transactForResult(2, createRequestParcel);
        IBinder readStrongBinder = transactForResult.readStrongBinder();
        // Recycling happens only after the binder has been read, since reading from a recycled
        // parcel is invalid.
        transactForResult.recycle();
        return readStrongBinder;
    }
}
