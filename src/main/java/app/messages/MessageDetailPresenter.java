/*
 * Presenter contract for one message's detail screen, given its message through setMessage.
 */
package app.messages;

import com.galvadex.mpmdagger.models.MessageModel;
import com.galvadex.mpmdagger.presenters.Presenter;

public interface MessageDetailPresenter extends Presenter<MessageDetailView> {
    void setMessage(MessageModel message);
}
