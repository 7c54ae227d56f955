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
        // The error code is the only argument, and the stub reads it with readInt for code 2.
        data.writeInt(error);
        transactVoid(2, data);
    }
}
