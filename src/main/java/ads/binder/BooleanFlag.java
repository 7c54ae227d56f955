/*
 * A flag whose boolean value is stored in shared preferences under its flag name, or its default
 * when absent.
 */
package ads.binder;

import android.content.SharedPreferences;

final class BooleanFlag extends Flag {

    BooleanFlag(int type, String flagName, Boolean defaultValue) {
        super(type, flagName, defaultValue);
    }

    @Override
    public final Object readFromPreferences(SharedPreferences preferences) {
        return preferences.getBoolean(getFlagName(), (Boolean) getDefaultValue());
    }
}
