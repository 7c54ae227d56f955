/*
 * Proxy that turns MediationAdapterListener calls into binder transactions on a remote
 * IMediationAdapterListener. Each method builds a request parcel, writes its arguments and sends a
 * fixed transaction code through transactVoid. MediationAdapterListenerStub maps the same codes
 * back to methods, so a code changed here must change there too.
 */
package ads.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MediationAdapterListenerProxy extends RemoteInterfaceBase implements MediationAdapterListener {

    MediationAdapterListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
    }

    @Override
    public final void onAdLeftApplication() throws RemoteException {
        // Events without arguments send an empty request parcel, so only the code tells them
        // apart.
        this.transactVoid(5, this.createRequestParcel());
    }

    @Override
    public final void onCustomTemplateEvent(NativeCustomTemplateAd customTemplateAd, String name)
            throws RemoteException {
        Parcel parcel = createRequestParcel();
        // The ad goes as a strong binder before the name, the order the stub reads them in case
        // 10.
        ParcelHelper.writeStrongInterface(parcel, customTemplateAd);
        parcel.writeString(name);
        transactVoid(10, parcel);
    }

    @Override
    public final void onAdClosed() throws RemoteException {
        this.transactVoid(4, this.createRequestParcel());
    }

    @Override
    public final void onAdClicked() throws RemoteException {
        this.transactVoid(6, this.createRequestParcel());
    }

    @Override
    public final void onVideoEnd() throws RemoteException {
        this.transactVoid(8, this.createRequestParcel());
    }

    @Override
    public final void onAdOpened() throws RemoteException {
        this.transactVoid(2, this.createRequestParcel());
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) throws RemoteException {
        Parcel parcel = createRequestParcel();
        // The error code is sent as a raw int with no range check.
        parcel.writeInt(errorCode);
        transactVoid(3, parcel);
    }

    @Override
    public final void onAdLoaded() throws RemoteException {
        this.transactVoid(1, this.createRequestParcel());
    }

    @Override
    public final void onAppEvent(String name, String info) throws RemoteException {
        Parcel parcel = createRequestParcel();
        // Name then info, matching the two reads in the stub's case 9.
        parcel.writeString(name);
        parcel.writeString(info);
        transactVoid(9, parcel);
    }
}
