/*
 * Holder that groups a context, raw request bytes and separate request and adapter extras bundles,
 * all set once in the constructor and never reassigned.
 */
package ads.binder;

import android.content.Context;
import android.os.Bundle;

public final class AdRequestConfig {
    private final Bundle adapterExtras;
    private final Context context;
    private final byte[] rawData;
    private final Bundle requestExtras;

    public AdRequestConfig(Context context, byte[] rawData, Bundle requestExtras, Bundle adapterExtras) {
        this.rawData = rawData;
        this.requestExtras = requestExtras;
        this.adapterExtras = adapterExtras;
        this.context = context;
    }
}
