package ads.binder;

/**
 * Stub side of a NativeAdLoaderBinder, under the IAdLoaderBuilder descriptor.
 */
public abstract class AdLoaderClientBase extends BinderStub implements NativeAdLoaderBinder {

    public AdLoaderClientBase() {
        super("com.google.android.gms.ads.internal.client.IAdLoaderBuilder");
    }
}
