/*
 * Looks up the default SharedPreferences once, in the constructor, and returns that same instance
 * from every getPreferences call.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default SharedPreferences.
 */
public class PreferencesHolder {
    private final SharedPreferences preferences;

    public PreferencesHolder(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
