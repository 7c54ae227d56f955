/*
 * Forwards a loaded native content ad to a remote listener. onNativeAdLoaded writes the ad into a
 * request parcel and sends it with transactVoid under code 1.
 */
package ads.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ContentAdLoadedListenerProxy extends RemoteInterfaceBase implements NativeAdLoadedCallback {

    ContentAdLoadedListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.IOnContentAdLoadedListener");
    }

    @Override
    public final void onNativeAdLoaded(AdResultInfo value) throws RemoteException {
        Parcel data = createRequestParcel();
        ParcelHelper.writeStrongInterface(data, value);
        transactVoid(1, data);
    }
}
