/*
 * Long-typed flag, read from SharedPreferences under its own name.
 */
package ads.binder;

import android.content.SharedPreferences;

final class LongFlag extends Flag {

    LongFlag(int type, String flagName, Long defaultValue) {
        super(type, flagName, defaultValue);

    }

    @Override
    public final Object readFromPreferences(SharedPreferences preferences) {
        // Unboxing the default needs it to be non-null. A non-long value stored under this key
        // makes getLong throw.
        return preferences.getLong(getFlagName(), (Long) getDefaultValue());
    }

}
