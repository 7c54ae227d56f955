/*
 * Forwards onAdReady to the remote metadata listener as binder transaction 1, sending only the
 * request parcel and reading no result back.
 */
package ads.binder;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Client-side proxy of the metadata listener.
 */
public final class AdMetadataListenerProxy extends RemoteInterfaceBase implements AdMetadataListener {

  AdMetadataListenerProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.ads.internal.client.IAdMetadataListener");
  }

  @Override
  public final void onAdReady() throws RemoteException {
      transactVoid(1, createRequestParcel());
  }
}
