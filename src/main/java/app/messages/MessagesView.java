/*
 * List screen callbacks; viewType carries the presenter's viewState for full and single-message
 * updates.
 */
package app.messages;

import com.galvadex.mpmdagger.models.MessageModel;

import java.util.List;

public interface MessagesView {
    void updateMessages(MessageModel message, int viewType);

    void displayMessages(List<MessageModel> messages, int viewType);

    void displayNoMessages();

    void hideLoading();

    void showLoading();
}
