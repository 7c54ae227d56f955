package ads.binder;

import callback.ResultCallback;

/**
 * Adapts binder callbacks to a ResultCallback. Each result is wrapped in a new holder.
 */
@Keep
public final class AdCallbackForwarder extends AdCallbackStub {
    private final ResultCallback callback;

    public AdCallbackForwarder(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    public final void onCallback(ResultData resultData) {
        this.callback.onResult(new ResultDataHolder(resultData));
    }
}
