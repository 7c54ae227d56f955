/*
 * Binder interface that receives an app event as a name and an info string.
 */
package ads.binder;

import android.os.IInterface;
import android.os.RemoteException;

public interface AppEventCallback extends IInterface {
  void onAppEvent(String name, String info) throws RemoteException;
}
