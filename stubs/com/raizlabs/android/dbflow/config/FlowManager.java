package com.raizlabs.android.dbflow.config;

/**
 * Stand-in for DBFlow's FlowManager (DBFlow is not served by Maven Central): init keeps the
 * configuration. The app keeps its messages through data.MessagesRepositoryImpl, so no database
 * is opened here.
 */
public final class FlowManager {
    private static FlowConfig config;

    private FlowManager() {
    }

    public static synchronized void init(FlowConfig flowConfig) {
        config = flowConfig;
    }
}
