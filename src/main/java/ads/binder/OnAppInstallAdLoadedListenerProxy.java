package ads.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class OnAppInstallAdLoadedListenerProxy extends RemoteInterfaceBase implements OnAppInstallAdLoadedListener {

    OnAppInstallAdLoadedListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.IOnAppInstallAdLoadedListener");
    }

    @Override
    public final void onAppInstallAdLoaded(NativeAdData value) throws RemoteException {
        Parcel data = createRequestParcel();
        ParcelHelper.writeStrongInterface(data, value);
        transactVoid(1, data);
    }
}
