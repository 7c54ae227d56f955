/*
 * Binder interface exposing one native ad image as a scale factor, a URI and a drawable wrapped in
 * IObjectWrapper.
 */
package ads.binder;

import android.net.Uri;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface NativeAdImage extends IInterface {

    double getScale() throws RemoteException;

    Uri getImageUri() throws RemoteException;

    IObjectWrapper getImageDrawable() throws RemoteException;
}
