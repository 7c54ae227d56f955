package ads.binder;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback that receives a loaded native ad from across a binder boundary.
 */
public interface OnUnifiedNativeAdLoadedListener extends IInterface {
    /**
     * Invoked when a native ad is loaded.
     *
     * @param unifiedNativeAd The native ad that was loaded.
     */
    void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) throws RemoteException;

}
