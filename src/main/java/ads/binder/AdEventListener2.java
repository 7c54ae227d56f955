package ads.binder;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder listener for ad lifecycle events. onAdFailedToLoad takes an int code, such as the 1 sent
 * by AdFailedToLoadNotifier.
 */
public interface AdEventListener2 extends IInterface {

  void onAdClosed() throws RemoteException;

  void onAdFailedToLoad(int i) throws RemoteException;

  void onAdLeftApplication() throws RemoteException;

  void onAdOpened() throws RemoteException;

  void onAdLoaded() throws RemoteException;

  void onAdStarted() throws RemoteException;

  void onAdImpression() throws RemoteException;

  void onAdRequest(RewardItem rewardInfo) throws RemoteException;
}
