package ads.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.List;

/**
 * Client side of a native app-install ad: each asset is one transaction, codes 2 to 12.
 */
public final class NativeAppInstallAdProxy extends RemoteInterfaceBase implements NativeAdData {

    NativeAppInstallAdProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.INativeAppInstallAd");
    }

    @Override
    public final String getHeadline() throws RemoteException {
        return readString(2);
    }

    @Override
    public final List getImages() throws RemoteException {
        Parcel reply = transactForResult(3, createRequestParcel());
        List images = ParcelHelper.readList(reply);
        reply.recycle();
        return images;
    }

    @Override
    public final String getBody() throws RemoteException {
        return readString(4);
    }

    @Override
    public final NativeAdImage getMainImage() throws RemoteException {
        IBinder binder = readBinder(5);
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
        return local instanceof NativeAdImage ? (NativeAdImage) local : new NativeAdImageProxy(binder);
    }

    @Override
    public final String getCallToAction() throws RemoteException {
        return readString(6);
    }

    @Override
    public final double getStarRating() throws RemoteException {
        Parcel reply = transactForResult(7, createRequestParcel());
        double rating = reply.readDouble();
        reply.recycle();
        return rating;
    }

    @Override
    public final String getStore() throws RemoteException {
        return readString(8);
    }

    @Override
    public final String getAdvertiser() throws RemoteException {
        return readString(9);
    }

    @Override
    public final VideoController getVideoController() throws RemoteException {
        return VideoControllerStubBase.asInterface(readBinder(10));
    }

    @Override
    public final AttributionInfo getIcon() throws RemoteException {
        IBinder binder = readBinder(11);
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IAttributionInfo");
        return local instanceof AttributionInfo ? (AttributionInfo) local : new AttributionInfoProxy(binder);
    }

    @Override
    public final IObjectWrapper getMediaContent() throws RemoteException {
        return IObjectWrapper.Stub.asInterface(readBinder(12));
    }

    private String readString(int code) throws RemoteException {
        Parcel reply = transactForResult(code, createRequestParcel());
        String value = reply.readString();
        reply.recycle();
        return value;
    }

    private IBinder readBinder(int code) throws RemoteException {
        Parcel reply = transactForResult(code, createRequestParcel());
        IBinder binder = reply.readStrongBinder();
        reply.recycle();
        return binder;
    }
}
