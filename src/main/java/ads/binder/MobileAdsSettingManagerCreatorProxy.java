/*
 * Proxy that pairs a binder with the settings manager creator descriptor. It sends no transactions
 * and exposes only asBinder.
 */
package ads.binder;

import android.os.IBinder;

public final class MobileAdsSettingManagerCreatorProxy extends RemoteInterfaceBase implements MobileAdsSettingManagerCreator {

    MobileAdsSettingManagerCreatorProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator");
    }
}
