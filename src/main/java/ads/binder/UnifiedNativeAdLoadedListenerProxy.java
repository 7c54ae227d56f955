package ads.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class UnifiedNativeAdLoadedListenerProxy extends RemoteInterfaceBase implements OnUnifiedNativeAdLoadedListener {

    UnifiedNativeAdLoadedListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.IOnUnifiedNativeAdLoadedListener");
    }

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd value) throws RemoteException {
        Parcel data = createRequestParcel();
        ParcelHelper.writeStrongInterface(data, value);
        transactVoid(1, data);
    }
}
