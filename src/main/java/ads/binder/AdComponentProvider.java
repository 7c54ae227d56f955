/*
 * Binder interface that looks up an RTB adapter or a mediation adapter by name, or asks whether a
 * name is enabled.
 */
package ads.binder;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdComponentProvider extends IInterface {
    RtbMediationAdapter getAdComponent(String name) throws RemoteException;

    MediationAdapter getAdMapper(String name) throws RemoteException;

    boolean isEnabled(String name) throws RemoteException;
}
