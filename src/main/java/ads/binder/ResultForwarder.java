package ads.binder;

import formats.Results;

/**
 * Listener binder that forwards loaded native ads to a {@link Results.ResultCallback}.
 */
@Keep
public final class ResultForwarder extends ContentAdLoadedListenerStub {
  private final Results.ResultCallback callback;

  /**
   * Constructs a ResultForwarder that calls onResult() on the given callback
   * @param callback the ResultCallback to forward ad results to
   */
  public ResultForwarder(final Results.ResultCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void onNativeAdLoaded(final AdResultInfo validatedWebView) {
    // Each delivery wraps the received info in a new AdResult, and nothing is kept between calls.
    callback.onResult(new AdResult(validatedWebView));
  }
}
