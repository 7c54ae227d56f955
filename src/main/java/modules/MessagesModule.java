/*
 * Provides creators for the message list and message detail presenters, each closing over the
 * repository and config passed in. Only the list presenter also gets the PresenterRegistry.
 */
package modules;

import com.galvadex.mpmdagger.app.config.AppConfig;

import app.creator.PresenterCreator;
import app.messages.MessageDetailPresenter;
import app.messages.MessageDetailPresenterImpl;
import app.messages.MessagesPresenter;
import app.messages.MessagesPresenterImpl;
import data.MessagesRepository;
import events.PresenterRegistry;

/**
 * Module of the message screens: the creators of their presenters.
 */
public class MessagesModule {

    public PresenterCreator<MessagesPresenter> provideMessagesPresenterCreator(MessagesRepository repository, PresenterRegistry registry, AppConfig config) {
        // Each call of the creator builds a new presenter that shares these same dependencies.
        return () -> new MessagesPresenterImpl(repository, registry, config);
    }

    public PresenterCreator<MessageDetailPresenter> provideMessageDetailPresenterCreator(MessagesRepository repository, AppConfig config) {
        return () -> new MessageDetailPresenterImpl(repository, config);
    }
}
