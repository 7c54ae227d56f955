/*
 * Sends onAdClicked across a binder as transaction 1, carrying only the interface token that
 * createRequestParcel writes.
 */
package ads.binder;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Caller-side binder proxy for the click listener.
 */
public final class AdClickListenerProxy extends RemoteInterfaceBase implements AdClickListener {

    AdClickListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdClickListener");
    }

    @Override
    public final void onAdClicked() throws RemoteException {
        transactVoid(1, createRequestParcel());
    }
}
