/*
 * Binder interface through which a mediation adapter reports ad lifecycle events, app events and
 * custom template events back to its caller. Each method may throw RemoteException when the
 * listener lives in another process.
 */
package ads.binder;

import android.os.IInterface;
import android.os.RemoteException;

public interface MediationAdapterListener extends IInterface {
    void onVideoEnd() throws RemoteException;

    void onAdFailedToLoad(int errorcode) throws RemoteException;

    void onAdLoaded() throws RemoteException;

    void onAdLeftApplication() throws RemoteException;

    void onAppEvent(String name, String info) throws RemoteException;

    void onAdClosed() throws RemoteException;

    void onCustomTemplateEvent(NativeCustomTemplateAd customTemplateAd, String name)
            throws RemoteException;

    void onAdOpened() throws RemoteException;

    void onAdClicked() throws RemoteException;
}
