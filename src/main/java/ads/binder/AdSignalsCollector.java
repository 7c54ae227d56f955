/*
 * Keeps three lists of registered flags and turns the string flags into a list of their current
 * values, read from the global flag store.
 */
package ads.binder;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Keep
public final class AdSignalsCollector {

    private final Collection<Flag<?>> flags = new ArrayList<>();

    private final Collection<Flag<String>> stringFlags = new ArrayList<>();

    private final Collection<Flag<String>> exemptStringFlags = new ArrayList<>();

    public final void addFlag(Flag aFlag) {
        this.flags.add(aFlag);
    }

    public final void addStringFlag(Flag<String> aStringFlag) {
        this.stringFlags.add(aStringFlag);
    }

    public final void addExemptStringFlag(Flag<String> anExemptStringFlag) {
        this.exemptStringFlags.add(anExemptStringFlag);
    }

    /**
     * Asks FlagRegistry for its store on each call, keeps registration order and drops null
     * values, so no flags or all-null values give an empty list. A flag registered twice adds its
     * value twice.
     */
    public final List<String> collectStringFlagValues() {
        List<String> stringArrayList = new ArrayList<>();
        for (Flag<String> aStringFlag : this.stringFlags) {
            String flagCaptureValue = FlagRegistry.getFlagStore().getValue(aStringFlag);
            if (flagCaptureValue != null) {
                stringArrayList.add(flagCaptureValue);
            }
        }
        return stringArrayList;
    }
}
