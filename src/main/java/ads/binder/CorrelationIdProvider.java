/*
 * Binder interface for the correlation id provider, with no methods of its own.
 */
package ads.binder;

import android.os.IInterface;

public interface CorrelationIdProvider extends IInterface {
}
