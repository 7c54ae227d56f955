/*
 * Calls a remote native custom template ad through its binder. Each method makes a request parcel,
 * sends a numbered transaction, reads the reply, and recycles that reply before returning. The
 * codes 4, 9 and 10 pick the remote method, so they must match the numbering on the receiving
 * side.
 */
package ads.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class NativeCustomTemplateAdProxy extends RemoteInterfaceBase
        implements NativeCustomTemplateAd {
    /**
     * The descriptor string must equal the one the remote side expects for this interface.
     */
    NativeCustomTemplateAdProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.formats.client.INativeCustomTemplateAd");
    }

    @Override
    public final String getCustomTemplateId() throws RemoteException {
        Parcel obtain = createRequestParcel();
        Parcel obtainAndReadInterface = transactForResult(4, obtain);
        String readString = obtainAndReadInterface.readString();
        // The value is read out first, because recycling returns the parcel to the pool and its
        // contents can no longer be used.
        obtainAndReadInterface.recycle();
        return readString;
    }

    @Override
    public final boolean isClickable(IObjectWrapper iObjectWrapper) throws RemoteException {
        Parcel obtain = createRequestParcel();
        // The wrapper is sent as a binder reference, so the remote side works on the caller's
        // object rather than a copy.
        ParcelHelper.writeObjectWrapper(obtain, iObjectWrapper);
        Parcel obtainAndReadInterface = transactForResult(10, obtain);
        boolean result = ParcelHelper.readBoolean(obtainAndReadInterface);
        obtainAndReadInterface.recycle();
        return result;
    }

    @Override
    public final IObjectWrapper getWrappedMediaView() throws RemoteException {
        Parcel createRequestParcel = createRequestParcel();
        Parcel obtainAndReadInterface = transactForResult(9, createRequestParcel);
        // A null binder in the reply yields a null wrapper rather than an exception.
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(obtainAndReadInterface.readStrongBinder());
        obtainAndReadInterface.recycle();
        return asInterface;
    }
}
