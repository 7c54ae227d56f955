/*
 * Caller-side proxy for the ad overlay. Each lifecycle and control method becomes a blocking
 * binder transaction using the code AdOverlayStub expects, from 1 for onCreate to 13 for
 * setContentWrapper. Calls without a result go through transactVoid. readBundle and isReady use
 * transactForResult and recycle the reply themselves.
 */
package ads.binder;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class AdOverlayProxy extends RemoteInterfaceBase implements AdOverlay {

    AdOverlayProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.overlay.client.IAdOverlay");
    }

    /**
     * Sends outBundle over, then refills that same Bundle from the reply, so the caller sees the
     * remote state in place. If the reply's leading presence int is zero, outBundle is left
     * untouched.
     */
    @Override
    public final void readBundle(Bundle outBundle) throws RemoteException {
        Parcel data = createRequestParcel();
        ParcelHelper.writeParcelable(data, outBundle);
        Parcel parcel = transactForResult(6, data);
        if (parcel.readInt() != 0) {
            outBundle.readFromParcel(parcel);
        }
        // The reply from transactForResult belongs to this method, so it is recycled once it has
        // been read.
        parcel.recycle();
    }

    @Override
    public final void onCleanup() throws RemoteException {
        transactVoid(9, createRequestParcel());
    }

    @Override
    public final boolean isReady() throws RemoteException {
        Parcel transactForResult = transactForResult(11, createRequestParcel());
        boolean e = ParcelHelper.readBoolean(transactForResult);
        transactForResult.recycle();
        return e;
    }

    @Override
    public final void onShow() throws RemoteException {
        transactVoid(3, createRequestParcel());
    }

    @Override
    public final void onClose() throws RemoteException {
        transactVoid(7, createRequestParcel());
    }

    @Override
    public final void setContentWrapper(IObjectWrapper wrapper) throws RemoteException {
        Parcel request = createRequestParcel();
        ParcelHelper.writeStrongInterface(request, wrapper);
        transactVoid(13, request);
    }

    @Override
    public final void onCreate(Bundle bundle) throws RemoteException {
        Parcel request = createRequestParcel();
        ParcelHelper.writeParcelable(request, bundle);
        transactVoid(1, request);
    }

    /**
     * Writes requestCode, then resultCode, then the intent. The stub reads the two ints in
     * argument order, so swapping these writes would swap the codes on the other side.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) throws RemoteException {
        Parcel request = createRequestParcel();
        request.writeInt(requestCode);
        request.writeInt(resultCode);
        ParcelHelper.writeParcelable(request, intent);
        transactVoid(12, request);
    }

    @Override
    public final void onDestroy() throws RemoteException {
        transactVoid(8, createRequestParcel());
    }

    @Override
    public final void onPause() throws RemoteException {
        transactVoid(5, createRequestParcel());
    }

    @Override
    public final void onResume() throws RemoteException {
        transactVoid(4, createRequestParcel());
    }

    @Override
    public final void onStart() throws RemoteException {
        transactVoid(2, createRequestParcel());
    }
}
