package ads.binder;

import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AdapterCreatorStub extends BinderStub implements AdComponentProvider {
  public AdapterCreatorStub() {
    super("com.google.android.gms.ads.internal.mediation.client.IAdapterCreator");
  }

  @Override
  protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
    // Codes 1 and 3 each read one string and reply with an interface. Code 2 replies with a
    // boolean. Any other code returns false.
    IInterface adapter;
    if (i == 1) {
      adapter = getAdMapper(parcel.readString());
    } else if (i == 2) {
      boolean enabled = isEnabled(parcel.readString());
      // The no-exception header is written before the result, since the reply is read in that
      // order.
      parcel2.writeNoException();
      ParcelHelper.writeBoolean(parcel2, enabled);
      return true;
    } else if (i != 3) {
      return false;
    } else {
      adapter = getAdComponent(parcel.readString());
    }
    parcel2.writeNoException();
    ParcelHelper.writeInterface(parcel2, adapter);
    return true;
  }
}
