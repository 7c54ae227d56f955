package ads.binder;

@DynamiteApi
public final class ForwardingCallback extends NativeAdListenerBase {
    private final NativeAdCallback boundInstance;

    public ForwardingCallback(NativeAdCallback nativeAdCallback) {
        this.boundInstance = nativeAdCallback;
    }

    /**
     * Passes each click straight to the callback given at construction.
     */
    @Override
    public final void onAdClicked() {
        boundInstance.onAdClicked();
    }
}
