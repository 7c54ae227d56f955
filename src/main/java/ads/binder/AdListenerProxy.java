/*
 * Turns each AdListener callback into a blocking binder transaction whose code matches a case in
 * AdListenerStub: 1 loaded, 2 failed to load, 3 opened, 4 left application, 5 closed, 6 clicked
 * and 7 impression. Every request starts with the interface token, and only the failure call adds
 * a payload.
 */
package ads.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdListenerProxy extends RemoteInterfaceBase implements AdListener {

    AdListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdListener");
    }

    @Override
    public final void onAdFailedToLoad(int error) throws RemoteException {
        Parcel data = createRequestParcel();
        // The error int goes right after the token, which is where the stub's data.readInt() reads
        // it.
        data.writeInt(error);
        transactVoid(2, data);
    }

    @Override
    public final void onAdLoaded() throws RemoteException {
        transactVoid(1, createRequestParcel());
    }

    @Override
    public final void onAdOpened() throws RemoteException {
        transactVoid(3, createRequestParcel());
    }

    @Override
    public final void onAdLeftApplication() throws RemoteException {
        transactVoid(4, createRequestParcel());
    }

    @Override
    public final void onAdClosed() throws RemoteException {
        transactVoid(5, createRequestParcel());
    }

    @Override
    public final void onAdClicked() throws RemoteException {
        transactVoid(6, createRequestParcel());
    }

    @Override
    public final void onAdImpression() throws RemoteException {
        transactVoid(7, createRequestParcel());
    }
}
