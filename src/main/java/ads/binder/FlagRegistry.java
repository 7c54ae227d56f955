package ads.binder;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Every flag defined, and the store their values are read from.
 */
public final class FlagRegistry {

    /** The preferences file the flags are read from, one key per flag name. */
    public static final String PREFERENCES_NAME = "ads_flags";

    private static final FlagRegistry instance = new FlagRegistry();
    private static final FlagStore flagStore = new FlagStore();

    private final List<Flag> flags = new ArrayList<>();
    private final List<Flag<String>> preferenceFlags = new ArrayList<>();
    private final List<Flag<String>> stringFlags = new ArrayList<>();

    public static FlagRegistry getInstance() {
        return instance;
    }

    public static FlagStore getFlagStore() {
        return flagStore;
    }

    public final synchronized void register(Flag flag) {
        flags.add(flag);
    }

    public final synchronized void registerPreferenceFlag(Flag<String> flag) {
        preferenceFlags.add(flag);
    }

    public final synchronized void registerFlag(Flag<String> flag) {
        stringFlags.add(flag);
    }

    /**
     * Reads flag values from the preferences once they are set up, and gives the defaults before.
     */
    public static final class FlagStore {

        private volatile SharedPreferences preferences;

        public final void initialize(Context context) {
            preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        }

        public final <T> T getValue(Flag<T> flag) {
            SharedPreferences current = preferences;
            return current == null ? flag.getDefaultValue() : flag.readFromPreferences(current);
        }
    }
}
