/*
 * Walks the topic list of the given AppConfig and subscribes or unsubscribes the push client for
 * each topic. Both methods fetch the client from the application instance on every call instead of
 * keeping it in a field.
 */
package app.di;

import com.galvadex.mpmdagger.app.config.AppConfig;
import com.galvadex.mpmpanel.app.MpmPanelApp;

import push.PushClient;

/**
 * Subscribes the participant to the panel's push topics, and drops them on unregistration.
 */
public class TopicSubscriber {

    public void subscribeTopics(AppConfig config) {
        PushClient client = PushClient.getInstance(MpmPanelApp.getInstance());
        // An empty topic list makes no client calls. Duplicate topics are passed to the client
        // again, once per entry.
        for (String topic : config.getTopics()) {
            client.subscribeToTopic(topic);
        }
    }

    public void unsubscribeTopics(AppConfig config) {
        PushClient client = PushClient.getInstance(MpmPanelApp.getInstance());
        for (String topic : config.getTopics()) {
            client.unsubscribeFromTopic(topic);
        }
    }
}
