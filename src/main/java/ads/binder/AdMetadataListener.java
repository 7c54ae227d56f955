/*
 * Binder callback interface with a single notification that an ad is ready.
 */
package ads.binder;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdMetadataListener extends IInterface {
    void onAdReady() throws RemoteException;
}
