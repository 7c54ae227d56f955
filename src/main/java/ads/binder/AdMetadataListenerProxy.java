package ads.binder;

import android.os.IBinder;

/**
 * Client-side proxy that only binds the metadata listener descriptor to a remote binder.
 */
public final class AdMetadataListenerProxy extends RemoteInterfaceBase implements AdReadyCallback {

  AdMetadataListenerProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.ads.internal.client.IAdMetadataListener");
  }
}
