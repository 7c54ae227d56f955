/*
 * Binder interface that receives a single string result.
 */
package ads.binder;

import android.os.IInterface;
import android.os.RemoteException;

public interface StringCallback extends IInterface {

  void onResult(String result) throws RemoteException;
}
