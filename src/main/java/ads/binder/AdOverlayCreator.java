/*
 * Binder interface whose one method takes a wrapped context and returns a raw IBinder.
 */
package ads.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface AdOverlayCreator extends IInterface {

    IBinder createBinder(IObjectWrapper context) throws RemoteException;
}
