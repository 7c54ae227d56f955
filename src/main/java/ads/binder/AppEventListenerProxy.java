/*
 * Client-side proxy that sends app events across a binder to a remote IAppEventListener.
 */
package ads.binder;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.Parcel;

public final class AppEventListenerProxy extends RemoteInterfaceBase implements AppEventCallback {

    AppEventListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IAppEventListener");
    }

    @Override
    public final void onAppEvent(String name, String info) throws RemoteException {
        // Name is written before info, the order AppEventListenerStub reads them back, and code 1
        // is the only code its dispatcher accepts.
        Parcel data = createRequestParcel();
        data.writeString(name);
        data.writeString(info);
        transactVoid(1, data);
    }
}
