/*
 * Binder interface that gives an attribution's text and its list of native ad images.
 */
package ads.binder;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface AttributionInfo extends IInterface {

  String getText() throws RemoteException;

  List<NativeAdImage> getImages() throws RemoteException;
}
