/*
 * Float-typed flag, read from SharedPreferences under its own name.
 */
package ads.binder;

import android.content.SharedPreferences;

final class FloatFlag extends Flag {

    FloatFlag(int type, String flagName, Float defaultValue) {
        super(type, flagName, defaultValue);

    }

    @Override
    public final Object readFromPreferences(SharedPreferences preferences) {
        // Unboxing the default needs it to be non-null. A non-float value stored under this key
        // makes getFloat throw.
        return preferences.getFloat(getFlagName(), (Float) getDefaultValue());
    }

}
