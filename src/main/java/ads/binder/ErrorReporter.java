package ads.binder;

import android.content.Context;
import android.util.Log;

/**
 * Reports unexpected errors of the layer. There is no crash-report service here, so a report is
 * written to the log with the place it came from.
 */
final class ErrorReporter {

    private static ErrorReporter instance;

    private ErrorReporter() {
    }

    static synchronized ErrorReporter getInstance(Context context) {
        if (instance == null) {
            instance = new ErrorReporter();
        }
        return instance;
    }

    final void report(Throwable error, String where) {
        Log.e(AdLog.TAG, "Error in " + where, error);
    }
}
