/*
 * Binder interface with no methods beyond those inherited from IInterface.
 */
package ads.binder;

import android.os.IInterface;

public interface EmptyBinderInterface extends IInterface {
}
