/*
 * Base class for caller-side proxies. It holds the target binder and descriptor, starts each
 * request with the interface token, and runs blocking transactions that recycle the request
 * parcel.
 */
package ads.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteInterfaceBase implements IInterface {

    private final String descriptor;

    private final IBinder binder;

    protected RemoteInterfaceBase(IBinder iBinder, String descriptor) {
        this.binder = iBinder;
        this.descriptor = descriptor;
    }

    protected final Parcel createRequestParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    /**
     * Returns a reply positioned after its exception header, and the caller must recycle it. If
     * readException rethrows a remote failure as a RuntimeException, the reply is recycled before
     * the rethrow.
     */
    protected final Parcel transactForResult(int iTransaction, Parcel data) throws RemoteException {
        Parcel replyParcel = Parcel.obtain();
        try {
            this.binder.transact(iTransaction, data, replyParcel, 0);
            replyParcel.readException();
        } catch (RuntimeException e) {
            replyParcel.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return replyParcel;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    /**
     * Flag 0 makes the call wait for the reply, so readException can raise an exception thrown on
     * the remote side.
     */
    protected final void transactVoid(int iTransaction, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(iTransaction, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
