package ads.binder;

import android.os.IBinder;

public final class OnPublisherAdViewLoadedListenerProxy extends RemoteInterfaceBase implements OnPublisherAdViewLoadedListener {

    OnPublisherAdViewLoadedListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.IOnPublisherAdViewLoadedListener");
    }
}
