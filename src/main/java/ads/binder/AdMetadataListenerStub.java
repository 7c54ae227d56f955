package ads.binder;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class AdMetadataListenerStub extends BinderStub implements AdMetadataListener {

  public AdMetadataListenerStub() {
    super("com.google.android.gms.ads.internal.client.IAdMetadataListener");
  }

  @Override
  protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
    // Only code 1 is handled. It fires onAdReady and writes a no-exception reply. Other codes
    // return false, meaning unhandled.
    if (i != 1) {
      return false;
    }
    onAdReady();
    parcel2.writeNoException();
    return true;
  }
}
