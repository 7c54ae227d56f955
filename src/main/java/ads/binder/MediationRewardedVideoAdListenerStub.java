/*
 * Binder-side base for the rewarded-video listener. It registers the descriptor and offers
 * asInterface to turn a raw binder into a listener.
 */
package ads.binder;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Stub side of the rewarded-video mediation listener.
 */
public abstract class MediationRewardedVideoAdListenerStub extends BinderStub implements MediationRewardedVideoAdListener {

    public MediationRewardedVideoAdListenerStub() {
        super("com.google.android.gms.ads.internal.reward.mediation.client.IMediationRewardedVideoAdListener");
    }

    public static MediationRewardedVideoAdListener asInterface(IBinder binder) {
        // A null binder gives null rather than a proxy.
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.reward.mediation.client.IMediationRewardedVideoAdListener");
        // An object in this process is used directly; any other binder gets a proxy that forwards
        // calls.
        return local instanceof MediationRewardedVideoAdListener ? (MediationRewardedVideoAdListener) local : new MediationRewardedVideoAdListenerProxy(binder);
    }
}
