package ads.binder;

import android.os.IBinder;

/**
 * Proxy for a remote app event listener, bound to that interface's descriptor.
 */
public final class AppEventListenerProxy extends RemoteInterfaceBase implements AppEventCallback {

    AppEventListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IAppEventListener");
    }
}
