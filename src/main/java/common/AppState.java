package common;

/**
 * Process-wide flags of the app. permissionsGranted is set once the first default screen has run
 * its one-time set-up.
 */
public class AppState {
    private static volatile boolean permissionsGranted = false;

    public static boolean isPermissionsGranted() {
        return permissionsGranted;
    }

    public static void setPermissionsGranted(boolean granted) {
        permissionsGranted = granted;
    }
}
