package app.di;

import android.app.Application;
import android.content.Context;

/**
 * Module holding the Application the graph is built for.
 */
public class ApplicationContextHolder {
    private final Application application;

    public ApplicationContextHolder(Application application) {
        this.application = application;
    }

    public Context provideContext() {
        return application;
    }
}
