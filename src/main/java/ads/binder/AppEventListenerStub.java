/*
 * Receiving side of the app-event binder interface. Subclasses implement onAppEvent, and
 * dispatchTransaction unpacks incoming calls into it. asInterface turns a raw binder into a
 * callback that callers can invoke either way.
 */
package ads.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AppEventListenerStub extends BinderStub implements AppEventCallback {

    public static AppEventCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // When the binder belongs to the same process, the local object is returned and calls skip
        // parceling; otherwise the binder is wrapped in AppEventListenerProxy.
        IInterface iface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAppEventListener");
        return (iface instanceof AppEventCallback) ? (AppEventCallback) iface : new AppEventListenerProxy(binder);
    }

    public AppEventListenerStub() {
        super("com.google.android.gms.ads.internal.client.IAppEventListener");
    }

    @Override
    protected final boolean dispatchTransaction(int transactionCode, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        if (transactionCode == 1) {
            String name = data.readString();
            String info = data.readString();
            this.onAppEvent(name, info);
            reply.writeNoException();
            return true;
        }

        // Unknown codes return false without reading the parcel or writing a reply.
        return false;
    }
}
