package ads.binder;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder listener told when a native app-install ad has loaded.
 */
public interface OnAppInstallAdLoadedListener extends IInterface {

    void onAppInstallAdLoaded(NativeAdData nativeAdData) throws RemoteException;
}
