package ads.binder;

import android.os.IInterface;

/**
 * Binder interface of a loaded unified native ad.
 */
public interface UnifiedNativeAd extends IInterface {
}
