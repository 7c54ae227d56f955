/*
 * Adapts a NativeAdCallback to the click-listener stub by passing each onAdClicked call straight
 * to the wrapped callback.
 */
package ads.binder;

import com.google.android.gms.common.util.DynamiteApi;

@DynamiteApi
public final class ForwardingCallback extends AdClickListenerStub {
    private final NativeAdCallback boundInstance;

    public ForwardingCallback(NativeAdCallback nativeAdCallback) {
        this.boundInstance = nativeAdCallback;
    }

    @Override
    public final void onAdClicked() {
        boundInstance.onAdClicked();
    }
}
