/*
 * Caller-side proxy for rewarded video mediation events. Every method except notifyRewardBundle
 * writes the ad's IObjectWrapper first as a strong interface, then any extra payload, and sends a
 * blocking transaction through transactVoid. The codes used are 1 loaded, 3 left application, 4
 * opened, 5 closed, 6 video completed, 7 rewarded, 9 failed, 10 video started, 11 video ended and
 * 12 reward bundle. The receiver must read fields in this same order.
 */
package ads.binder;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzaig;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class MediationRewardedVideoAdListenerProxy extends RemoteInterfaceBase implements MediationRewardedVideoAdListener {

    MediationRewardedVideoAdListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.reward.mediation.client.IMediationRewardedVideoAdListener");
    }

    @Override
    public final void notifyOpened(IObjectWrapper reward) throws RemoteException {
        Parcel createRequestParcel = createRequestParcel();
        ParcelHelper.writeStrongInterface(createRequestParcel, reward);
        transactVoid(4, createRequestParcel);
    }

    /**
     * Code 12 is the only call without a wrapper; its request holds just the token and the bundle.
     */
    @Override
    public final void notifyRewardBundle(Bundle reward) throws RemoteException {
        Parcel createRequestParcel = createRequestParcel();
        ParcelHelper.writeParcelable(createRequestParcel, reward);
        transactVoid(12, createRequestParcel);
    }

    @Override
    public final void notifyLoaded(IObjectWrapper reward) throws RemoteException {
        Parcel createRequestParcel = createRequestParcel();
        ParcelHelper.writeStrongInterface(createRequestParcel, reward);
        transactVoid(1, createRequestParcel);
    }

    @Override
    public final void notifyClosed(IObjectWrapper reward) throws RemoteException {
        Parcel createRequestParcel = createRequestParcel();
        ParcelHelper.writeStrongInterface(createRequestParcel, reward);
        transactVoid(5, createRequestParcel);
    }

    /**
     * Video started is code 10 and uses the same wrapper-only layout as loaded, opened and closed.
     */
    @Override
    public final void notifyVideoStarted(IObjectWrapper reward) throws RemoteException {
        Parcel createRequestParcel = createRequestParcel();
        ParcelHelper.writeStrongInterface(createRequestParcel, reward);
        transactVoid(10, createRequestParcel);
    }

    /**
     * The error code is written after the wrapper, so the receiver must read the binder before the
     * int.
     */
    @Override
    public final void notifyFailed(IObjectWrapper reward, int errorCode) throws RemoteException {
        Parcel createRequestParcel = createRequestParcel();
        ParcelHelper.writeStrongInterface(createRequestParcel, reward);
        createRequestParcel.writeInt(errorCode);
        transactVoid(9, createRequestParcel);
    }

    @Override
    public final void notifyLeftApplication(IObjectWrapper reward) throws RemoteException {
        Parcel createRequestParcel = createRequestParcel();
        ParcelHelper.writeStrongInterface(createRequestParcel, reward);
        transactVoid(3, createRequestParcel);
    }

    /**
     * Video completed (code 6) and video ended (code 11) have the same layout; only the
     * transaction code tells them apart.
     */
    @Override
    public final void notifyVideoCompleted(IObjectWrapper reward) throws RemoteException {
        Parcel createRequestParcel = createRequestParcel();
        ParcelHelper.writeStrongInterface(createRequestParcel, reward);
        transactVoid(6, createRequestParcel);
    }

    /**
     * The reward item is added after the wrapper as a parcelable object.
     */
    @Override
    public final void notifyRewarded(IObjectWrapper reward, zzaig rewardItemParcel) throws RemoteException {
        Parcel createRequestParcel = createRequestParcel();
        ParcelHelper.writeStrongInterface(createRequestParcel, reward);
        ParcelHelper.writeParcelable(createRequestParcel, rewardItemParcel);
        transactVoid(7, createRequestParcel);
    }

    @Override
    public final void notifyVideoEnded(IObjectWrapper reward) throws RemoteException {
        Parcel createRequestParcel = createRequestParcel();
        ParcelHelper.writeStrongInterface(createRequestParcel, reward);
        transactVoid(11, createRequestParcel);
    }
}
