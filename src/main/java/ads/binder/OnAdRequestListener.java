package ads.binder;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder listener called with a custom template ad and a string; it may throw RemoteException.
 */
public interface OnAdRequestListener extends IInterface {

  void showAdInspector(NativeCustomTemplateAd customTemplateAd, String str) throws RemoteException;
}
