/*
 * Binder callback interface that receives one IObjectWrapper through acceptWrapper.
 */
package ads.binder;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface WrapperCallback extends IInterface {

    void acceptWrapper(IObjectWrapper aWrapper) throws RemoteException;
}
