/*
 * Receiving side of IRewardedVideoAdListener. asInterface returns a local listener or a
 * RewardedVideoAdListenerProxy for a binder. dispatchTransaction maps codes 1 to 8 onto the
 * listener callbacks. Only codes 5 and 7 carry data, and each handled code writes the no-exception
 * header after its callback returns.
 */
package ads.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RewardedVideoAdListenerStub extends BinderStub implements RewardedVideoAdListener {

    public static RewardedVideoAdListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // An in-process listener is used directly, skipping parceling.
        IInterface iface = binder.queryLocalInterface("com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdListener");
        return (iface instanceof RewardedVideoAdListener) ? (RewardedVideoAdListener) iface : new RewardedVideoAdListenerProxy(binder);
    }

    public RewardedVideoAdListenerStub() {
        super("com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdListener");
    }

    @Override
    protected final boolean dispatchTransaction(int transactionCode, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (transactionCode) {
            // The codes match RewardedVideoAdListenerProxy: 1 impression, 2 started, 3 closed, 4
            // loaded, 6 opened, 8 left application.
            case 1: {
                onAdImpression();
                reply.writeNoException();
                return true;
            }

            case 2: {
                onAdStarted();
                reply.writeNoException();
                return true;
            }

            case 3: {
                onAdClosed();
                reply.writeNoException();
                return true;
            }

            case 4: {
                onAdLoaded();
                reply.writeNoException();
                return true;
            }

            case 5: {
                IBinder item = data.readStrongBinder();
                RewardItem rewardItem;
                // A null binder produces a null reward item, which is still passed to onRewarded.
                if (item == null) {
                    rewardItem = null;
                } else {
                    IInterface iface = item.queryLocalInterface("com.google.android.gms.ads.internal.reward.client.IRewardItem");
                    // A local item is cast and used directly; a remote one is wrapped in
                    // RewardItemProxy.
                    rewardItem = iface instanceof RewardItem ? (RewardItem) iface : new RewardItemProxy(item);
                }
                onRewarded(rewardItem);
                reply.writeNoException();
                return true;
            }

            case 6: {
                onAdOpened();
                reply.writeNoException();
                return true;
            }

            case 7: {
                // Read as a raw int and passed on with no range check.
                int errorCode = data.readInt();
                onAdFailedToLoad(errorCode);
                reply.writeNoException();
                return true;
            }

            case 8: {
                onAdLeftApplication();
                reply.writeNoException();
                return true;
            }

            default:
                // Any code outside 1 to 8 returns false with nothing written.
                return false;
        }
    }
}
