/*
 * Base for binder stubs: registers itself as the local interface for its descriptor and routes
 * incoming transactions to dispatchTransaction, which subclasses override.
 */
package ads.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {
    protected BinderStub(String descriptor) {
        attachInterface(this, descriptor);
    }
    @Override
    public IBinder asBinder() {
        return this;
    }
    protected boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        return false;
    }
    @Override
    public boolean onTransact(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        boolean result = false;
        // Codes above LAST_CALL_TRANSACTION are system transactions that Binder handles itself.
        // User codes must carry the matching interface token, or enforceInterface throws before
        // any dispatch.
        if (code > IBinder.LAST_CALL_TRANSACTION)
            result = super.onTransact(code, in, out, flags);
        else
            in.enforceInterface(getInterfaceDescriptor());
        return result || dispatchTransaction(code, in, out, flags);
    }
}
