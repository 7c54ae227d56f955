package app.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galvadex.mpmdagger.app.config.AppConfig;
import com.galvadex.mpmpanel.app.MpmPanelApp;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the push topics the participant is subscribed to; the push client reads this set.
 */
public class TopicSubscriber {
    public static final String PREF_KEY_TOPICS = "PREF_KEY_PUSH_TOPICS";

    public void subscribeTopics(AppConfig config) {
        Set<String> topics = new HashSet<>(prefs().getStringSet(PREF_KEY_TOPICS, new HashSet<>()));
        topics.addAll(Arrays.asList(config.getTopics()));
        prefs().edit().putStringSet(PREF_KEY_TOPICS, topics).apply();
    }

    public void unsubscribeTopics(AppConfig config) {
        Set<String> topics = new HashSet<>(prefs().getStringSet(PREF_KEY_TOPICS, new HashSet<>()));
        topics.removeAll(Arrays.asList(config.getTopics()));
        prefs().edit().putStringSet(PREF_KEY_TOPICS, topics).apply();
    }

    private SharedPreferences prefs() {
        Context context = MpmPanelApp.getInstance();
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
