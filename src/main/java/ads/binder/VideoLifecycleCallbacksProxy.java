package ads.binder;

import android.os.IBinder;

public final class VideoLifecycleCallbacksProxy extends RemoteInterfaceBase implements VideoLifecycleCallbacks {

    VideoLifecycleCallbacksProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks");
    }
}
