package ads.binder;

/**
 * Local target of native ad clicks.
 */
public interface NativeAdCallback {

    void onAdClicked();
}
