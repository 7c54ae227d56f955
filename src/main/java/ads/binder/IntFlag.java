/*
 * A flag whose int value is stored in shared preferences under its flag name, or its default when
 * absent.
 */
package ads.binder;

import android.content.SharedPreferences;

final class IntFlag extends Flag {

    IntFlag(int type, String flagName, Integer defaultValue) {
        super(type, flagName, defaultValue);
    }

    @Override
    public final Object readFromPreferences(SharedPreferences preferences) {
        return preferences.getInt(getFlagName(), (Integer) getDefaultValue());
    }
}
