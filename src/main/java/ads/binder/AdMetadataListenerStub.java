/*
 * Receiving side of the metadata listener: dispatchTransaction answers only code 1 by calling
 * onAdReady and writing a no-exception reply, and returns false for any other code.
 */
package ads.binder;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class AdMetadataListenerStub extends BinderStub implements AdMetadataListener {

  public AdMetadataListenerStub() {
    super("com.google.android.gms.ads.internal.client.IAdMetadataListener");
  }

  @Override
  protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    if (code != 1) {
      return false;
    }
    onAdReady();
    reply.writeNoException();
    return true;
  }
}
