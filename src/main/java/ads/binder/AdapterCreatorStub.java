/*
 * Binder receiver for adapter creation. Codes 1 and 3 each read one string and reply with the
 * interface from getAdMapper or getAdComponent. Code 2 replies with the boolean from isEnabled.
 * Any other code returns false.
 */
package ads.binder;

import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AdapterCreatorStub extends BinderStub implements AdComponentProvider {
  public AdapterCreatorStub() {
    super("com.google.android.gms.ads.internal.mediation.client.IAdapterCreator");
  }

  @Override
  protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    IInterface adapter;
    if (code == 1) {
      adapter = getAdMapper(data.readString());
    } else if (code == 2) {
      boolean enabled = isEnabled(data.readString());
      reply.writeNoException();
      ParcelHelper.writeBoolean(reply, enabled);
      return true;
    } else if (code != 3) {
      return false;
    } else {
      adapter = getAdComponent(data.readString());
    }
    reply.writeNoException();
    ParcelHelper.writeInterface(reply, adapter);
    return true;
  }
}
