package ads.binder;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler of the layer and the look-up of the package that called into it.
 */
final class StackTraceUtil {

    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private StackTraceUtil() {
    }

    /**
     * Returns the package of the first frame below the layer's own frames, or null when that
     * caller is part of the app's own package or no such frame exists.
     */
    static String findCallerPackage(StackTraceElement[] trace, String appPackage) {
        boolean inLayer = false;
        for (StackTraceElement frame : trace) {
            String className = frame.getClassName();
            if (className.startsWith(StackTraceUtil.class.getPackage().getName() + ".")) {
                inLayer = true;
            } else if (inLayer) {
                int dot = className.lastIndexOf('.');
                String callerPackage = dot < 0 ? "" : className.substring(0, dot);
                return appPackage != null && callerPackage.startsWith(appPackage) ? null : callerPackage;
            }
        }
        return null;
    }
}
