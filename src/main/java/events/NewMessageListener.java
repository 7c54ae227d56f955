/*
 * Callback handed each new MessageModel when the registry dispatches one.
 */
package events;

import com.galvadex.mpmdagger.models.MessageModel;

public interface NewMessageListener {
    void onNewMessage(MessageModel message);
}
