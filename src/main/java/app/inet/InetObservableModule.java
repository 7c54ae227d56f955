package app.inet;

import android.app.Application;

/**
 * Module holding the Application whose connectivity is observed.
 */
public class InetObservableModule {
    private final Application application;

    public InetObservableModule(Application application) {
        this.application = application;
    }

    public InetObservableProvider provideInetObservableProvider() {
        return new InetObservableProvider(application);
    }
}
