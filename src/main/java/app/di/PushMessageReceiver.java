package app.di;

import com.galvadex.mpmdagger.models.MessageModel;
import com.galvadex.mpmpanel.app.bus.BusEvents;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

import java.util.Map;

import data.MessagesRepository;
import events.PresenterRegistry;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import push.PushClient;

/**
 * Takes the panel's push messages. A system message ("system": its type) is posted on the bus as
 * a sticky NewSystemMessage. Any other message ("id", "time" in ms, "body": the message JSON) is
 * stored unread and then handed to the open message list.
 */
public class PushMessageReceiver implements PushClient.Receiver {
    private final MessagesRepository repository;
    private final PresenterRegistry registry;
    private final EventBus eventBus;
    private final String language;

    public PushMessageReceiver(MessagesRepository repository, PresenterRegistry registry, EventBus eventBus, String language) {
        this.repository = repository;
        this.registry = registry;
        this.eventBus = eventBus;
        this.language = language;
    }

    @Override
    public void onMessageReceived(Map<String, String> data) {
        String system = data.get("system");
        if (system != null) {
            eventBus.postSticky(new BusEvents.NewSystemMessage(Long.valueOf(system)));
            return;
        }
        MessageModel message = new MessageModel();
        message.id = data.get("id");
        message.isRead = false;
        String time = data.get("time");
        message.time = time == null ? DateTime.now() : new DateTime(Long.parseLong(time));
        message.body = data.get("body");
        repository.saveMessage(message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    message.msgData = repository.buildMessageData(language, message);
                    registry.dispatch(message);
                }, Throwable::printStackTrace);
    }
}
