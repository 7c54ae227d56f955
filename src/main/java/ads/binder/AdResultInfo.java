package ads.binder;

import android.os.IInterface;

/**
 * Binder interface of a loaded native content ad.
 */
public interface AdResultInfo extends IInterface {
}
