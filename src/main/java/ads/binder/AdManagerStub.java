package ads.binder;

/**
 * Stub side of an AdManager, under the IAdManager descriptor.
 */
public abstract class AdManagerStub extends BinderStub implements AdManager {

    public AdManagerStub() {
        super("com.google.android.gms.ads.internal.client.IAdManager");
    }
}
