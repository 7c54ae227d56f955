/*
 * Builds an RTB adapter from a class name by reflection and wraps it in RtbAdapterWrapper.
 */
package ads.binder;

import androidx.annotation.Keep;

import android.os.RemoteException;

@Keep
public class MediationAdapterLoader {

    public static RtbMediationAdapter loadAdapter(String adapterClassName) throws RemoteException {
        // The class is loaded without being initialized; its static setup runs at newInstance. Any
        // failure, a bad cast included, becomes a RemoteException with no cause.
        try {
            return new RtbAdapterWrapper((AdRequestHandler) Class.forName(adapterClassName, false, MediationAdapterLoader.class.getClassLoader()).getDeclaredConstructor().newInstance());
        } catch (Throwable th) {
            throw new RemoteException();
        }
    }
}
