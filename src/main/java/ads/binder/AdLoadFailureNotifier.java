/*
 * Runnable that reports a failed load with code 1 to the listener held by the NoOpAdManager it was
 * built with. It does nothing when that listener is null, and it logs a RemoteException rather
 * than throwing it.
 */
package ads.binder;

import android.os.RemoteException;

final class AdLoadFailureNotifier implements Runnable {
    private final NoOpAdManager loader;

    AdLoadFailureNotifier(NoOpAdManager loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        if (this.loader.listener != null) {
            try {
                this.loader.listener.onAdFailedToLoad(1);
            } catch (RemoteException e) {
                AdLog.e("Could not notify onAdFailedToLoad event.", e);
            }
        }
    }
}
