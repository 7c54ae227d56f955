package ads.binder;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Turns binders into MediationAdapterListener instances for the dispatch code.
 */
public abstract class MediationAdapterListenerStub extends BinderStub implements MediationAdapterListener {

    /**
     * Returns null for a null binder, the local object when one is found, and otherwise a proxy.
     */
    public static MediationAdapterListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iface = binder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
        return (iface instanceof MediationAdapterListener) ? (MediationAdapterListener) iface : new MediationAdapterListenerProxy(binder);
    }

    protected MediationAdapterListenerStub() {
        super("com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener");
    }
}
