/*
 * Shows one message on a detail view and marks it read on the server when needed. setMessage
 * drives the flow: it renders the message data with a formatted time and, for unread messages,
 * starts a server call. On success that call sets the local read flag, stores it through the
 * repository and updates the view. Rx work goes into one disposable set that onDestroy clears.
 */
package app.messages;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.galvadex.mpmdagger.app.config.AppConfig;
import com.galvadex.mpmdagger.models.MessageModel;

import com.galvadex.mpmpanel.app.MpmPanelApp;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import data.MessagesRepository;

public class MessageDetailPresenterImpl implements MessageDetailPresenter {

    private final AppConfig appConfig;
    private final MessagesRepository repository;
    private MessageDetailView view;
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Held so the asynchronous read callback knows which message to update.
     */
    private MessageModel currentMessage = null;

    public MessageDetailPresenterImpl(MessagesRepository repository, AppConfig appConfig) {
        this.repository = repository;
        this.appConfig = appConfig;
    }

    @Override
    public void attachView(MessageDetailView view) {
        this.view = view;
        // The view starts in its loading state until setMessage renders something.
        view.showLoading();
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void onDestroy() {
        this.view = null;
        subscriptions.clear();
    }

    @Override
    public void setMessage(MessageModel message) {
        JSONObject msgObject = null;
        if (message != null) {
            currentMessage = message;
            if (!currentMessage.isRead) {
                view.showMessageReadProgessBar();
                MessageDetailPresenterImpl thisPresenter = this;
                // The server call runs on the IO scheduler and reports on the main thread, where
                // the view is touched; errors go to ignoreError, which discards them.
                subscriptions.add(repository.markReadOnServer(appConfig.getMessagesApiKey(), currentMessage.id).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (markedRead) -> thisPresenter.onMessageMarkedRead(markedRead),
                                error -> ignoreError(error)));

            } else {
                view.showMessageRead();
            }
            // The display data comes from the repository with the app's message settings; a null
            // result means displayMessage is not called.
            msgObject = repository.buildMessageData(MpmPanelApp.getAppComponent().getMessageSettings(), message);
            if (msgObject != null) {
                try {
                    // Adds the time as hours:minutes:seconds, two spaces, then day.month.year,
                    // with a fixed US locale.
                    msgObject.put("msgtime", message.time.toString("HH:mm:ss  dd.MM.yyyy", Locale.US));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                view.displayMessage(msgObject);
            }

        } else {
            view.showErrorRetry();
        }
    }

    private static void ignoreError(Throwable error) throws Exception {

    }

    private void onMessageMarkedRead(Boolean markedRead) throws Exception {
        // Only a true result changes anything; false leaves the read-progress view as it was.
        if (markedRead) {
            currentMessage.isRead = true;
            subscriptions.add(repository.markMessageRead(currentMessage).subscribe());
            view.showMessageRead();
        }
    }
}
