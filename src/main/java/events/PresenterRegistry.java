/*
 * Keeps listeners for new messages and passes each dispatched message to all of them in
 * registration order.
 */
package events;

import com.galvadex.mpmdagger.models.MessageModel;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners that want each new message as it arrives.
 */
public class PresenterRegistry {
    /**
     * The list is copy-on-write, so dispatch iterates a snapshot and a listener may unregister
     * mid-loop.
     */
    private final CopyOnWriteArrayList<NewMessageListener> listeners = new CopyOnWriteArrayList<>();

    public void register(NewMessageListener listener) {
        // Registering the same listener twice still delivers each message to it once.
        listeners.addIfAbsent(listener);
    }

    public void unregister(NewMessageListener listener) {
        listeners.remove(listener);
    }

    public void dispatch(MessageModel message) {
        for (NewMessageListener listener : listeners) {
            listener.onNewMessage(message);
        }
    }
}
