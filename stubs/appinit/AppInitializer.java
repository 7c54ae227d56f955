package appinit;

import android.content.Context;

/**
 * Stand-in for the start-up initialiser library that MobilePeopleMeter.onCreate calls; the
 * library itself is not served. It keeps the application context it is given, as such
 * initialisers do.
 */
public final class AppInitializer {
    private static Context sContext;

    private AppInitializer() {}

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
