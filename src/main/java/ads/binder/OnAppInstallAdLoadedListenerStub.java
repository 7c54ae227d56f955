/*
 * Receiving side of the app install ad loaded listener binder interface. asInterface turns a
 * binder into a listener. dispatchTransaction unpacks incoming transaction 1 into an ad object and
 * calls the abstract onAppInstallAdLoaded, which subclasses implement.
 */
package ads.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnAppInstallAdLoadedListenerStub extends BinderStub implements OnAppInstallAdLoadedListener {
    public OnAppInstallAdLoadedListenerStub() {
        super("com.google.android.gms.ads.internal.formats.client.IOnAppInstallAdLoadedListener");
    }

    /**
     * Returns the local object for a same-process binder and a proxy otherwise; a null binder
     * yields null.
     */
    public static OnAppInstallAdLoadedListener asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IOnAppInstallAdLoadedListener");
        if (queryLocalInterface instanceof OnAppInstallAdLoadedListener) {
            return (OnAppInstallAdLoadedListener) queryLocalInterface;
        }
        return new OnAppInstallAdLoadedListenerProxy(iBinder);
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        NativeAdData nativeAdData;
        // Only transaction code 1 is handled; any other code returns false, reporting it as not
        // handled here.
        if (code != 1) {
            return false;
        }
        IBinder readStrongBinder = parcel.readStrongBinder();
        // A null binder in the request is passed on as a null ad rather than rejected.
        if (readStrongBinder == null) {
            nativeAdData = null;
        } else {
            // This is the same lookup as asInterface, but for INativeAppInstallAd: a local
            // implementation is used directly, and a remote one is wrapped in a proxy.
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAppInstallAd");
            if (queryLocalInterface instanceof NativeAdData) {
                nativeAdData = (NativeAdData) queryLocalInterface;
            } else {
                nativeAdData = new NativeAppInstallAdProxy(readStrongBinder);
            }
        }
        onAppInstallAdLoaded(nativeAdData);
        // Writes the no-exception marker so the caller's reply parsing sees success after the
        // callback returns.
        reply.writeNoException();
        return true;
    }
}
