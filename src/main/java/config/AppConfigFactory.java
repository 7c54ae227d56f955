package config;

import android.content.Context;

import com.galvadex.mpmdagger.app.config.AppConfig;

/**
 * Module that makes the app's configuration.
 */
public class AppConfigFactory {
    public AppConfig provideAppConfig(Context context) {
        return new AppConfig(context);
    }
}
