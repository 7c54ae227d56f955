/*
 * Gives BinderStub the listener descriptor and turns raw binders into listener objects.
 */
package ads.binder;

import android.os.IBinder;
import android.os.IInterface;

public abstract class OnPublisherAdViewLoadedListenerStub extends BinderStub implements OnPublisherAdViewLoadedListener {

    /**
     * Null maps to null. A binder from this process whose local interface is already this listener
     * is returned as is; any other binder is wrapped in OnPublisherAdViewLoadedListenerProxy.
     */
    public static OnPublisherAdViewLoadedListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IOnPublisherAdViewLoadedListener");
        return queryLocalInterface instanceof OnPublisherAdViewLoadedListener ? (OnPublisherAdViewLoadedListener) queryLocalInterface : new OnPublisherAdViewLoadedListenerProxy(binder);
    }

    protected OnPublisherAdViewLoadedListenerStub() {
        super("com.google.android.gms.ads.internal.formats.client.IOnPublisherAdViewLoadedListener");
    }
}
