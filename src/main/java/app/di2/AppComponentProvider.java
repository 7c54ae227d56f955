/*
 * Builds the app component from the Application, wrapping it both as the context holder and as the
 * network module, which are the two modules build requires.
 */
package app.di2;

import android.app.Application;

import app.di.ApplicationContextHolder;
import app.di.ContextProvider;
import app.inet.InetObservableModule;

public class AppComponentProvider {

    public ContextProvider provideAppComponent(Application application) {
        return AppComponent.builder()
                .setSyncModule(new InetObservableModule(application))
                .setAppModule(new ApplicationContextHolder(application))
                .build();
    }
}
