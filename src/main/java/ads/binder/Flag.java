/*
 * Base type for named configuration flags with a typed default, where each subtype reads its
 * current value from SharedPreferences. Static factories build float, int, long, boolean and
 * string variants. Constructing any flag registers it with the FlagRegistry singleton, and the two
 * string helpers then register it a second time through another registry method.
 */
package ads.binder;

import androidx.annotation.Keep;

import android.content.SharedPreferences;

@Keep
public abstract class Flag<T> {

    public final String getFlagName() {
        return flagName;
    }

    public final T getDefaultValue() {
        return defaultValue;
    }

    private final String flagName;

    private final T defaultValue;

    private final int flagId;

    /**
     * Registration happens here in the base constructor, so it runs before any subclass
     * constructor body has executed.
     */
    Flag(int flagId, String flagName, T defaultValue) {
        this.flagId = flagId;
        this.flagName = flagName;
        this.defaultValue = defaultValue;

        FlagRegistry.getInstance().register(this);
    }

    /**
     * Implemented per value type to read this flag's stored value from the given preferences.
     */
    protected abstract T readFromPreferences(SharedPreferences preferences);

    /**
     * Builds a string flag with a null default and also passes it to registerPreferenceFlag, on
     * top of the registration the constructor already did.
     */
    public static Flag<String> registerStringFlag(int identifier, String flagName) {
        Flag<String> flag = defineStringFlagWithDefault(identifier, flagName, null);
        FlagRegistry registry = FlagRegistry.getInstance();
        registry.registerPreferenceFlag(flag);
        return flag;
    }

    public static Flag<Float> defineFloatFlag(int identifier, String flagName, float defaultValue) {
        return new FloatFlag(identifier, flagName, defaultValue);
    }

    public static Flag<Integer> defineIntFlag(int identifier, String flagName, int defaultValue) {
        return new IntFlag(identifier, flagName, defaultValue);
    }

    public static Flag<Long> defineLongFlag(int identifier, String flagName, long defaultValue) {
        return new LongFlag(identifier, flagName, defaultValue);
    }

    public static Flag<Boolean> defineBooleanFlag(int identifier, String flagName, Boolean defaultValue) {
        return new BooleanFlag(identifier, flagName, defaultValue);
    }

    public static Flag<String> defineStringFlagWithDefault(int identifier, String flagName, String flagValue) {
        return new StringFlag(identifier, flagName, flagValue);
    }

    /**
     * Same as registerStringFlag, except the extra registration goes through registerFlag instead
     * of registerPreferenceFlag.
     */
    public static Flag<String> registerStringFlagOnly(int identifier, String flagName) {
        Flag<String> flag = defineStringFlagWithDefault(identifier, flagName, null);
        FlagRegistry registry = FlagRegistry.getInstance();
        registry.registerFlag(flag);
        return flag;
    }
}
