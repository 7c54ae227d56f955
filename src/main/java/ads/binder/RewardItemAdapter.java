/*
 * Adapts the binder RewardItem to the public reward item interface and turns a missing delegate or
 * a remote failure into fallback values.
 */
package ads.binder;

import androidx.annotation.Keep;

import android.os.RemoteException;


@Keep
public final class RewardItemAdapter implements com.google.android.gms.ads.reward.RewardItem {
    private final RewardItem delegate;

    public RewardItemAdapter(RewardItem delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int getAmount() {
        // A null delegate or a RemoteException yields 0. Callers never see the exception; it is
        // only logged.
        RewardItem rewardItem = this.delegate;
        if (rewardItem == null) {
            return 0;
        }
        try {
            return rewardItem.getAmount();
        } catch (RemoteException e) {
            AdLog.e("Could not forward getAmount to RewardItem", e);
            return 0;
        }
    }

    @Override
    public final String getType() {
        // Mirrors getAmount, with null as the fallback type.
        RewardItem rewardItem = this.delegate;
        if (rewardItem == null) {
            return null;
        }
        try {
            return rewardItem.getType();
        } catch (RemoteException e) {
            AdLog.e("Could not forward getType to RewardItem", e);
            return null;
        }
    }
}
