package data;

import com.galvadex.mpmdagger.models.MessageModel;

import org.json.JSONObject;

import java.util.List;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

/**
 * The participant's messages: stored on the device, newest first, marked read on the server.
 */
public interface MessagesRepository {
    /** The newest stored messages: page pages of them, all for page 0. */
    Observable<List<MessageModel>> loadMessages(int page);

    Observable<Long> countMessages();

    /** The title and text to show for the language given; null when the message has no text. */
    JSONObject buildMessageData(String language, MessageModel message);

    Observable<Boolean> markReadOnServer(String key, String messageId);

    Completable markMessageRead(MessageModel message);

    Completable saveMessage(MessageModel message);
}
