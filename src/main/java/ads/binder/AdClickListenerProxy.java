package ads.binder;

import android.os.IBinder;

/**
 * Caller-side binder proxy for the click listener; it declares no calls.
 */
public final class AdClickListenerProxy extends RemoteInterfaceBase implements AdClickListener {

    AdClickListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdClickListener");
    }
}
