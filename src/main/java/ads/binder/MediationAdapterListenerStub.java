/*
 * Receiving side of IMediationAdapterListener. asInterface resolves a binder to either a local
 * listener or a MediationAdapterListenerProxy. dispatchTransaction decodes incoming parcels and
 * calls the matching abstract method, and every handled call ends with writeNoException in the
 * reply.
 */
package ads.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MediationAdapterListenerStub extends BinderStub implements MediationAdapterListener {

    public static MediationAdapterListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // A local implementation is returned directly, avoiding a parcel round trip.
        IInterface iface = binder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
        return (iface instanceof MediationAdapterListener) ? (MediationAdapterListener) iface : new MediationAdapterListenerProxy(binder);
    }

    protected MediationAdapterListenerStub() {
        super("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
    }

    /**
     * Dispatches the codes MediationAdapterListenerProxy sends.
     */
    @Override
    protected final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        // Code 7 has no case, so like any other unknown code it returns false without writing a
        // reply.
        switch (code) {
            case 1:
                onAdLoaded();
                break;
            case 2:
                onAdOpened();
                break;
            case 3:
                onAdFailedToLoad(in.readInt());
                break;
            case 4:
                onAdClosed();
                break;
            case 5:
                onAdLeftApplication();
                break;
            case 6:
                onAdClicked();
                break;
            case 8:
                onVideoEnd();
                break;
            case 9:
                // Java evaluates arguments left to right, so the first string read becomes name
                // and the second becomes info, matching the proxy's write order.
                onAppEvent(in.readString(), in.readString());
                break;
            case 10:
                IBinder binder = in.readStrongBinder();
                // A null binder yields a null ad. An in-process ad is used directly; otherwise it
                // is wrapped in NativeCustomTemplateAdProxy.
                IInterface local = binder == null ? null : binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeCustomTemplateAd");
                NativeCustomTemplateAd ad = binder == null ? null
                        : local instanceof NativeCustomTemplateAd ? (NativeCustomTemplateAd) local : new NativeCustomTemplateAdProxy(binder);
                // The name is read only after the binder, the order in which the proxy writes
                // them.
                onCustomTemplateEvent(ad, in.readString());
                break;
            default:
                return false;
        }
        out.writeNoException();
        return true;
    }
}
