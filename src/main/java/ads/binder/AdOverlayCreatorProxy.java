/*
 * Client-side proxy for IAdOverlayCreator: createBinder writes the overlay wrapper into a request
 * parcel, sends transaction code 1 through the wrapped binder and returns the binder read from the
 * reply.
 */
package ads.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/** Implementation of {@link AdOverlayCreator} that wraps an arbitrary {@link IBinder}. */
public final class AdOverlayCreatorProxy extends RemoteInterfaceBase implements AdOverlayCreator
{
  AdOverlayCreatorProxy(IBinder binder) {
    super(binder, "com.google.android.gms.ads.internal.overlay.client.IAdOverlayCreator");
  }

  @Override
  public final IBinder createBinder(IObjectWrapper overlay) throws RemoteException {
    Parcel data = createRequestParcel();
    ParcelHelper.writeStrongInterface(data, overlay);

    Parcel result = transactForResult(1, data);
    IBinder binder = result.readStrongBinder();
    // The reply is recycled only after the binder has been read from it.
    result.recycle();
    return binder;
  }
}
