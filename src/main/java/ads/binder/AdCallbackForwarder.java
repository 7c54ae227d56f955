package ads.binder;

import androidx.annotation.Keep;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

/**
 * Adapts binder callbacks to a NativeAppInstallAd.OnAppInstallAdLoadedListener. Each result is wrapped in a new holder.
 */
@Keep
public final class AdCallbackForwarder extends OnAppInstallAdLoadedListenerStub {
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener callback;

    public AdCallbackForwarder(NativeAppInstallAd.OnAppInstallAdLoadedListener resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    public final void onAppInstallAdLoaded(NativeAdData resultData) {
        this.callback.onAppInstallAdLoaded(new RemoteNativeAd(resultData));
    }
}
