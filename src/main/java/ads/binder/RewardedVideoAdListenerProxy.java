package ads.binder;

import android.os.IBinder;

/**
 * Proxy for a remote rewarded-video listener, bound to that interface's descriptor.
 */
public final class RewardedVideoAdListenerProxy extends RemoteInterfaceBase implements AdEventListener2 {
    RewardedVideoAdListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdListener");
    }
}
