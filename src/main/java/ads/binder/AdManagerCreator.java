/*
 * Binder interface that builds an ad manager from a wrapped context, a zzjn request, an ad unit
 * id, a component provider, a version and a type, and returns the manager's raw binder.
 */
package ads.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzjn;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface AdManagerCreator extends IInterface {
    IBinder createAdManager(IObjectWrapper contextWrapper, zzjn adRequest, String adUnitId, AdComponentProvider adComponentProvider, int version, int type) throws RemoteException;
}
