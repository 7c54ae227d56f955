package push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the push messaging client (no push service can be had here). It keeps the topics
 * the app subscribes to and hands each message sent to one of them to the app's receiver, on the
 * thread that delivers it.
 */
public final class PushClient {
    private static final String PREFS = "push_client";
    private static final String KEY_TOPICS = "topics";
    private static PushClient instance;

    /** The app's side: gets the data of each message that reaches a subscribed topic. */
    public interface Receiver {
        void onMessageReceived(Map<String, String> data);
    }

    private final Context app;
    private final SharedPreferences prefs;
    private volatile Receiver receiver;

    private PushClient(Context app) {
        this.app = app;
        prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** One client per application. */
    public static synchronized PushClient getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new PushClient(app);
        }
        return instance;
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    public synchronized void subscribeToTopic(String topic) {
        Set<String> topics = getTopics();
        topics.add(topic);
        prefs.edit().putStringSet(KEY_TOPICS, topics).apply();
    }

    public synchronized void unsubscribeFromTopic(String topic) {
        Set<String> topics = getTopics();
        topics.remove(topic);
        prefs.edit().putStringSet(KEY_TOPICS, topics).apply();
    }

    private synchronized Set<String> getTopics() {
        return new HashSet<>(prefs.getStringSet(KEY_TOPICS, new HashSet<>()));
    }

    /** A message sent to a topic: it reaches the receiver when the app is subscribed to it. */
    public boolean deliver(String topic, Map<String, String> data) {
        Receiver target = receiver;
        if (target == null || !getTopics().contains(topic)) {
            return false;
        }
        target.onMessageReceived(data);
        return true;
    }
}
