package ads.binder;

import loader.NativeAdLoader;

/**
 * Forwards each loaded unified native ad to the listener as a new parcel wrapper.
 */
@Keep
public final class AdLoadedForwarder extends UnifiedNativeAdLoadedListenerStub {
    private final NativeAdLoader.Listener callback;

    public AdLoadedForwarder(NativeAdLoader.Listener listener) {
        this.callback = listener;
    }

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        this.callback.onLoaded(new UnifiedNativeAdParcel(unifiedNativeAd));
    }
}
