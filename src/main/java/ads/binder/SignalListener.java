/*
 * Binder callback with one method that receives a signal as a string.
 */
package ads.binder;

import android.os.IInterface;
import android.os.RemoteException;

public interface SignalListener extends IInterface {

    void onSignalResult(String signal) throws RemoteException;
}
