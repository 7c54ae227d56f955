package ads.binder;

import android.os.IBinder;

public final class UnifiedNativeAdProxy extends RemoteInterfaceBase implements UnifiedNativeAd {

    UnifiedNativeAdProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.IUnifiedNativeAd");
    }
}
