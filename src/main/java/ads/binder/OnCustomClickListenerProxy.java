package ads.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class OnCustomClickListenerProxy extends RemoteInterfaceBase implements OnCustomClickListener {

    OnCustomClickListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.IOnCustomClickListener");
    }

    @Override
    public final void onCustomClick(NativeCustomTemplateAd customTemplateAd, String assetName) throws RemoteException {
        Parcel data = createRequestParcel();
        ParcelHelper.writeStrongInterface(data, customTemplateAd);
        data.writeString(assetName);
        transactVoid(1, data);
    }
}
