/*
 * Loads pages of messages for a list view and puts newly arrived messages at the top. A load zips
 * one page with the total count and drops messages whose data cannot be built. onMessagesLoaded
 * then picks a view state and next page from the read flags. Attaching registers with the registry
 * so onNewMessage is called, and detaching unregisters. page and viewState are shared by these
 * paths, and the saved fields hold a snapshot that restoreState puts back.
 */
package app.messages;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;


import com.galvadex.mpmdagger.app.config.AppConfig;
import com.galvadex.mpmdagger.models.MessageModel;
import com.galvadex.mpmdagger.ui.MessagesNullView;

import com.galvadex.mpmpanel.app.MpmPanelApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import data.MessagesRepository;
import events.NewMessageListener;
import events.PresenterRegistry;

public class MessagesPresenterImpl implements MessagesPresenter, NewMessageListener {

    private final AppConfig appConfig;
    private final MessagesRepository repository;
    private final PresenterRegistry registry;
    /**
     * Starts as MessagesNullView's shared view, which detachView also restores, so view is
     * non-null until onDestroy.
     */
    private MessagesView view = MessagesNullView.get();
    private final CompositeDisposable loadSubscriptions = new CompositeDisposable();
    private final CompositeDisposable updateSubscriptions = new CompositeDisposable();
    private List<MessageModel> messages = new ArrayList<>();
    /**
     * Page passed to the next load; onMessagesLoaded and onNewMessage move it between 0 and 2.
     */
    private int page = 2;
    private int viewState = 0;
    /**
     * -1 in either saved field means no snapshot, and restoreState then keeps the current value.
     */
    private int savedPage = -1;
    private int savedViewState = -1;

    public MessagesPresenterImpl(MessagesRepository repository, PresenterRegistry registry, AppConfig appConfig) {
        this.repository = repository;
        this.registry = registry;
        this.appConfig = appConfig;
    }

    @Override
    public void attachView(MessagesView view) {
        this.view = view;
        this.registry.register(this);
    }

    @Override
    public void detachView() {
        this.registry.unregister(this);
        this.view = MessagesNullView.get();
    }

    @Override
    public void onDestroy() {
        this.view = null;
        updateSubscriptions.clear();
        loadSubscriptions.clear();
    }

    @Override
    public void onNewMessage(MessageModel message) {
        messages.add(0, message);
        // If viewState is 3, a new message snapshots 3 and the current page, then falls back to
        // state 0 and page 2.
        if (viewState == 3) {
            savedViewState = viewState;
            savedPage = page;
            viewState = 0;
            page = 2;
        }

        MessagesView view = this.view;
        // view is null after onDestroy, so the check keeps a late message from throwing.
        if (view != null)
            view.updateMessages(message, viewState);
    }

    private Observable<HashMap<String, Object>> createPageObservable(final int page) {
        // Messages without data are dropped and the total count is lowered by the same number.
        return Observable.zip(repository.loadMessages(page), repository.countMessages(), (msgList, count) -> {
            List<MessageModel> msgs = new ArrayList<MessageModel>();
            HashMap<String, Object> HashMapMessages = new HashMap<String, Object>();
            for (MessageModel msg : msgList) {
                msg.msgData = repository.buildMessageData(MpmPanelApp.getAppComponent().getMessageSettings(), msg);
                if (msg.msgData != null)
                    msgs.add(msg);
            }
            // deltaCount is zero or negative: with 10 loaded, 2 lacking data and a count of 50,
            // the map holds 8 messages and count 48.
            int deltaCount = msgs.size() - msgList.size();
            HashMapMessages.put("msg", msgs);
            HashMapMessages.put("count", count + deltaCount);
            return HashMapMessages;
        });
    }

    private Consumer<HashMap<String, Object>> createLoadConsumer(final boolean refresh) {
        return msgList -> onMessagesLoaded(refresh, msgList);
    }

    // View state and next page follow from the read flags of the first and last message.
    private void onMessagesLoaded(boolean refresh, HashMap<String, Object> HashMapMessages) throws Exception {
        long count = (Long) HashMapMessages.get("count");
        // Replaces the list held in memory, including messages added by onNewMessage.
        messages = (List<MessageModel>) HashMapMessages.get("msg");
        if (messages.size() > 0) {
            // Reset before the branch, so in the unread case savedViewState always becomes 0.
            viewState = 0;
            if (!messages.get(0).isRead) {
                savedViewState = viewState;
                savedPage = page;
                // First message unread, on refresh: last read gives state 0 and page 2; list size
                // different from count gives state 2 and page 0; otherwise state 1 and page 2.
                // Without refresh the state stays 0 and page is kept.
                if (messages.get(messages.size() - 1).isRead) {
                    if (refresh) {
                        viewState = 0;
                        page = 2;
                    }
                } else if (messages.size() != count) {
                    if (refresh) {
                        viewState = 2;
                        page = 0;
                    }
                } else {
                    if (refresh) {
                        viewState = 1;
                        page = 2;
                    }
                }
            } else {
                // First message read: state 3 and page 0, also stored as the snapshot.
                viewState = 3;
                page = 0;
                savedViewState = viewState;
                savedPage = page;
            }

            view.displayMessages(messages, viewState);
            view.hideLoading();
        } else {
            view.displayNoMessages();
        }
    }

    private void requestMessages(boolean refresh) {
        view.showLoading();
        // Loads on the IO scheduler and delivers on the main thread; onDestroy clears the
        // subscription, and an error ends the loading.
        loadSubscriptions.add(createPageObservable(page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(createLoadConsumer(refresh), error -> view.hideLoading()));
    }

    @Override
    public void loadMessages(boolean refresh) {
        requestMessages(refresh);
    }

    @Override
    public void restoreState() {
        if (savedViewState != -1)
            viewState = savedViewState;
        if (savedPage != -1)
            page = savedPage;
    }
}
