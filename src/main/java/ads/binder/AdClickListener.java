package ads.binder;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder listener told about ad clicks.
 */
public interface AdClickListener extends IInterface {

    void onAdClicked() throws RemoteException;
}
