/*
 * String-typed flag, read from SharedPreferences under its own name.
 */
package ads.binder;

import android.content.SharedPreferences;

final class StringFlag extends Flag {

    StringFlag(int type, String flagName, String defaultValue) {
        super(type, flagName, defaultValue);
    }

    @Override
    public final Object readFromPreferences(SharedPreferences preferences) {
        // Returns the default, which may be null, when the key is absent.
        return preferences.getString(getFlagName(), (String) getDefaultValue());
    }
}
