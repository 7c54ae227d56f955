package ads.binder;

import androidx.annotation.Keep;

import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Listener binder that forwards loaded native ads to a {@link NativeContentAd.OnContentAdLoadedListener}.
 */
@Keep
public final class ResultForwarder extends ContentAdLoadedListenerStub {
  private final NativeContentAd.OnContentAdLoadedListener callback;

  /**
   * Constructs a ResultForwarder that calls onContentAdLoaded() on the given callback
   * @param callback the listener to forward loaded ads to
   */
  public ResultForwarder(final NativeContentAd.OnContentAdLoadedListener callback) {
    this.callback = callback;
  }

  @Override
  public final void onNativeAdLoaded(final AdResultInfo contentAd) {
    // Each delivery wraps the received info in a new AdResult, and nothing is kept between calls.
    callback.onContentAdLoaded(new AdResult(contentAd));
  }
}
