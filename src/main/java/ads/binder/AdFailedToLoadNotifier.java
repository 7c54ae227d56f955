/*
 * Runnable that reports load failure with code 1 to the listener of the loader's owning client,
 * when one is set, logging any RemoteException as a warning.
 */
package ads.binder;

import android.os.RemoteException;

final class AdFailedToLoadNotifier implements Runnable {

  private final LiteSdkAdLoader owner;

  AdFailedToLoadNotifier(LiteSdkAdLoader owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if (this.owner.owner.listener != null) {
      try {
        this.owner.owner.listener.onAdFailedToLoad(1);
      } catch (RemoteException e) {
        AdLog.logWarning("Could not notify onAdFailedToLoad event.", e);
      }
    }
  }
}
