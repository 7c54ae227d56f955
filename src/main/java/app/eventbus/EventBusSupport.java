package app.eventbus;

import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.MainThreadSupport;
import org.greenrobot.eventbus.android.AndroidComponents;
import org.greenrobot.eventbus.android.AndroidDependenciesDetector;



public abstract class EventBusSupport {
    /**
     * Fixed once at class load and null when the Android SDK is not available, so callers check
     * isAvailable() before using getInstance().
     */
    private static final AndroidComponents instance = AndroidDependenciesDetector.isAndroidSDKAvailable() ? AndroidDependenciesDetector.instantiateAndroidComponents() : null;
    public final Logger logger;
    public final MainThreadSupport mainThreadSupport;

    public EventBusSupport(Logger logger, MainThreadSupport mainThreadSupport) {
        this.logger = logger;
        this.mainThreadSupport = mainThreadSupport;
    }

    public static boolean isAvailable() {
        return instance != null;
    }

    public static AndroidComponents getInstance() {
        return instance;
    }
}
