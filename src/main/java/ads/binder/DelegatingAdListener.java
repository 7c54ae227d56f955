/*
 * AdListener that forwards each callback to a replaceable delegate and drops callbacks while none
 * is set. Every callback and setDelegate synchronize on one lock, so a swap cannot happen in the
 * middle of a forwarded callback.
 */
package ads.binder;

import androidx.annotation.Keep;

import com.google.android.gms.ads.AdListener;

@Keep
public class DelegatingAdListener extends AdListener {
    /**
     * Because callbacks hold this lock while the delegate runs, setDelegate waits until any
     * in-flight callback has returned.
     */
    private final Object lock = new Object();

    private AdListener delegate;

    @Override
    public void onAdClosed() {
        synchronized (this.lock) {
            // The delegate is copied into a local before the null check; every callback uses this
            // same pattern under the lock.
            AdListener adListener = this.delegate;
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }
    }

    @Override
    public void onAdFailedToLoad(int statusCode) {
        synchronized (this.lock) {
            AdListener adListener = this.delegate;
            if (adListener != null) {
                adListener.onAdFailedToLoad(statusCode);
            }
        }
    }

    @Override
    public void onAdLeftApplication() {
        synchronized (this.lock) {
            AdListener adListener = this.delegate;
            if (adListener != null) {
                adListener.onAdLeftApplication();
            }
        }

    }

    @Override
    public void onAdOpened() {
        synchronized (this.lock) {
            AdListener adListener = this.delegate;
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }

    }

    @Override
    public void onAdLoaded() {
        synchronized (this.lock) {
            AdListener adListener = this.delegate;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }

    }

    /**
     * Passing null detaches the delegate, after which all callbacks are ignored until a new one is
     * set.
     */
    public final void setDelegate(AdListener delegate) {
        synchronized (this.lock) {
            this.delegate = delegate;
        }
    }
}
