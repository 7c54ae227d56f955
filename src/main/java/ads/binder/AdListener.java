/*
 * Binder interface for ad lifecycle events. onAdFailedToLoad is the only method that carries data,
 * an int error code, and every method returns void.
 */
package ads.binder;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdListener extends IInterface {

    void onAdClosed() throws RemoteException;

    void onAdOpened() throws RemoteException;

    void onAdLeftApplication() throws RemoteException;

    void onAdImpression() throws RemoteException;

    void onAdLoaded() throws RemoteException;

    void onAdFailedToLoad(int error) throws RemoteException;

    void onAdClicked() throws RemoteException;
}
