/*
 * Proxy that pairs a binder with the correlation id provider descriptor. It sends no transactions
 * and exposes only asBinder.
 */
package ads.binder;

import android.os.IBinder;

public final class CorrelationIdProviderProxy extends RemoteInterfaceBase implements CorrelationIdProvider {

    CorrelationIdProviderProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
    }
}
