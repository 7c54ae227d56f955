/*
 * Proxy that sends rewarded video ad events to a remote IRewardedVideoAdListener. Each method
 * sends one code through transactVoid, and the codes do not follow declaration order: opened is 6,
 * rewarded 5, failure 7 and left application 8. Any change must be mirrored in
 * RewardedVideoAdListenerStub.
 */
package ads.binder;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.Parcel;

public final class RewardedVideoAdListenerProxy extends RemoteInterfaceBase implements RewardedVideoAdListener {
    RewardedVideoAdListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdListener");
    }

    @Override
    public final void onAdImpression() throws RemoteException {
        // Argument-free events send an empty request parcel.
        transactVoid(1, createRequestParcel());
    }

    @Override
    public final void onAdStarted() throws RemoteException {
        transactVoid(2, createRequestParcel());
    }

    @Override
    public final void onAdClosed() throws RemoteException {
        transactVoid(3, createRequestParcel());
    }

    @Override
    public final void onAdLoaded() throws RemoteException {
        transactVoid(4, createRequestParcel());
    }

    @Override
    public final void onAdOpened() throws RemoteException {
        transactVoid(6, createRequestParcel());
    }

    @Override
    public final void onAdLeftApplication() throws RemoteException {
        transactVoid(8, createRequestParcel());
    }

    @Override
    public final void onRewarded(RewardItem rewardItem) throws RemoteException {
        Parcel data = createRequestParcel();
        // The reward item travels as a strong binder; the stub rebuilds it as a local RewardItem
        // or a RewardItemProxy.
        ParcelHelper.writeStrongInterface(data, rewardItem);
        transactVoid(5, data);
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) throws RemoteException {
        Parcel data = createRequestParcel();
        // The error code is the only payload of code 7 and is sent unchecked.
        data.writeInt(errorCode);
        transactVoid(7, data);
    }
}
