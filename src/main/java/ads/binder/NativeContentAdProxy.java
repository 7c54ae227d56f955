package ads.binder;

import android.os.IBinder;

public final class NativeContentAdProxy extends RemoteInterfaceBase implements AdResultInfo {

    NativeContentAdProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.INativeContentAd");
    }
}
