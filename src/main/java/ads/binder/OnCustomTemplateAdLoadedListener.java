package ads.binder;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Notified with a custom template ad once it has loaded.
 */
public interface OnCustomTemplateAdLoadedListener extends IInterface {

    void onCustomTemplateAdLoaded(NativeCustomTemplateAd customTemplateAd) throws RemoteException;
}
