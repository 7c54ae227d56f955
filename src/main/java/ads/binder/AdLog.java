/*
 * Thin wrappers over android.util.Log that write each message under one shared tag, at info,
 * warning, error or debug level.
 */
package ads.binder;

import android.util.Log;

/**
 * The layer's log, under the tag "Ads".
 */
final class AdLog {

    /**
     * ErrorReporter reads this too, so its reports appear under the same tag.
     */
    static final String TAG = "Ads";

    private AdLog() {
    }

    static void log(String message) {
        Log.i(TAG, message);
    }

    static void log(String message, Throwable error) {
        Log.i(TAG, message, error);
    }

    static void logWarning(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    static void e(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    /**
     * Delegates to e, so both names log at error level.
     */
    static void logError(String message, Throwable error) {
        e(message, error);
    }

    static void d(String message, Throwable error) {
        Log.d(TAG, message, error);
    }
}
