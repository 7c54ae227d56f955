package app.eventbus;

import threadsupport.MainThreadSupport;

import org.greenrobot.eventbus.e_2;

public abstract class EventBusSupport {
    /**
     * Fixed once at class load and null when AdOverlay.isSupported() is false, so callers check
     * isAvailable() before using getInstance().
     */
    private static final EventBusSupport instance = AdOverlay.isSupported() ? AdOverlay.createSupport() : null;
    public final e_2 eventBus;
    public final MainThreadSupport mainThreadSupport;

    public EventBusSupport(e_2 eventBus, MainThreadSupport mainThreadSupport) {
        this.eventBus = eventBus;
        this.mainThreadSupport = mainThreadSupport;
    }

    public static boolean isAvailable() {
        return instance != null;
    }

    public static EventBusSupport getInstance() {
        return instance;
    }
}
