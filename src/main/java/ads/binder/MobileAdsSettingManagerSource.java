/*
 * RemoteCreator keyed by the MobileAdsSettingManagerCreatorImpl name. Its getRemoteCreator turns
 * the binder it is given into a MobileAdsSettingManagerCreator.
 */
package ads.binder;

import androidx.annotation.Keep;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.dynamic.RemoteCreator;

@Keep
public final class MobileAdsSettingManagerSource extends RemoteCreator {
    public MobileAdsSettingManagerSource() {
        super("com.google.android.gms.ads.MobileAdsSettingManagerCreatorImpl");
    }

    @Override
    protected final Object getRemoteCreator(IBinder iBinder) {
        // A null binder yields null instead of a proxy around nothing.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator");
        // A same-process binder hands back its local implementation directly; otherwise a proxy is
        // built that marshals calls across the binder.
        if (queryLocalInterface instanceof MobileAdsSettingManagerCreator) {
            return (MobileAdsSettingManagerCreator) queryLocalInterface;
        }
        return new MobileAdsSettingManagerCreatorProxy(iBinder);
    }
}
