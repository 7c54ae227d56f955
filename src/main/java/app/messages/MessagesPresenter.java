/*
 * Presenter contract for the message list: page loading and restoring saved state.
 */
package app.messages;

import com.galvadex.mpmdagger.presenters.Presenter;

public interface MessagesPresenter extends Presenter<MessagesView> {
    void loadMessages(boolean refresh);

    void restoreState();
}
