/*
 * Holds a request's context, request type and extras bundle; all three fields are final and set
 * once in the constructor.
 */
package ads.binder;

import android.content.Context;
import android.os.Bundle;

public final class AdRequestParams {

    private final Context context;
    private final Bundle extras;
    private final int requestType;

    public AdRequestParams(Context context, int requestType, Bundle extras) {
        this.context = context;
        this.requestType = requestType;
        this.extras = extras;
    }
}
