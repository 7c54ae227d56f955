/*
 * Binder interface for a reward that exposes its amount and its type.
 */
package ads.binder;

import android.os.IInterface;
import android.os.RemoteException;

public interface RewardItem extends IInterface {
    int getAmount() throws RemoteException;

    String getType() throws RemoteException;
}
