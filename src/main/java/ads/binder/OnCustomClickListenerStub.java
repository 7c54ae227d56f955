/*
 * Binder plumbing for a custom click callback. asInterface converts a binder into an
 * OnCustomClickListener. dispatchTransaction unpacks code 1 into a custom template ad and an asset
 * name before invoking the subclass.
 */
package ads.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receives custom click events over binder and forwards them to onCustomClick.
 */
public abstract class OnCustomClickListenerStub extends BinderStub implements OnCustomClickListener {

    public static OnCustomClickListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // When the listener lives in the same process, the local object is returned and no proxy
        // is created.
        IInterface iface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IOnCustomClickListener");
        return (iface instanceof OnCustomClickListener) ? (OnCustomClickListener) iface : new OnCustomClickListenerProxy(binder);
    }

    public OnCustomClickListenerStub() {
        super("com.google.android.gms.ads.internal.formats.client.IOnCustomClickListener");
    }

    @Override
    protected final boolean dispatchTransaction(int transactionCode, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        if (transactionCode == 1) {
            // The ad is sent as a binder ahead of the asset name, so it must be read first.
            IBinder binder = data.readStrongBinder();
            NativeCustomTemplateAd customTemplateAd;
            // A null binder passes a null ad to onCustomClick instead of failing.
            if (binder == null) {
                customTemplateAd = null;
            } else {
                IInterface iface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeCustomTemplateAd");
                // An in-process ad is used as is; a remote one is wrapped in
                // NativeCustomTemplateAdProxy.
                customTemplateAd = iface instanceof NativeCustomTemplateAd
                        ? (NativeCustomTemplateAd) iface : new NativeCustomTemplateAdProxy(binder);
            }
            String assetName = data.readString();
            this.onCustomClick(customTemplateAd, assetName);

            reply.writeNoException();
            return true;
        }

        // Any other code returns false with nothing written to the reply.
        return false;
    }
}
