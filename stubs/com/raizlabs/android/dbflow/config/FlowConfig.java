package com.raizlabs.android.dbflow.config;

import android.content.Context;

/**
 * Stand-in for DBFlow's configuration (DBFlow is not served by Maven Central): it holds the
 * application context the databases would be opened with.
 */
public final class FlowConfig {
    final Context context;

    private FlowConfig(Builder builder) {
        this.context = builder.context.getApplicationContext();
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
