package ads.binder;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder listener for the events of a rewarded video ad; onRewarded is handed the reward item.
 */
public interface RewardedVideoAdListener extends IInterface {

  void onAdClosed() throws RemoteException;

  void onAdFailedToLoad(int errorCode) throws RemoteException;

  void onAdLeftApplication() throws RemoteException;

  void onAdOpened() throws RemoteException;

  void onAdLoaded() throws RemoteException;

  void onAdStarted() throws RemoteException;

  void onAdImpression() throws RemoteException;

  void onRewarded(RewardItem rewardItem) throws RemoteException;
}
