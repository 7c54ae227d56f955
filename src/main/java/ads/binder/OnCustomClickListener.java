package ads.binder;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder listener told of a click on a custom template ad, with the name of the clicked asset.
 */
public interface OnCustomClickListener extends IInterface {

  void onCustomClick(NativeCustomTemplateAd customTemplateAd, String assetName) throws RemoteException;
}
