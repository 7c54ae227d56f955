/*
 * Binder callback interface that delivers a loaded native ad's AdResultInfo.
 */
package ads.binder;

import android.os.IInterface;
import android.os.RemoteException;

public interface NativeAdLoadedCallback extends IInterface {
    void onNativeAdLoaded(AdResultInfo adResultInfo) throws RemoteException;
}
