package ads.binder;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Receives {@link AdEvent}s.
 */
public interface AdEventListener extends IInterface {
  /**
   * Called when an ad event is delivered
   * @param event the ad event delivered
   */
  void onAdEvent(AdEvent event) throws RemoteException;
}
