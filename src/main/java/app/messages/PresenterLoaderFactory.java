/*
 * Builds presenter loaders for the list and detail screens, all bound to the one Context given at
 * construction; each call returns a new loader.
 */
package app.messages;

import android.content.Context;

import app.creator.PresenterCreator;

public class PresenterLoaderFactory {
    private final Context context;

    public PresenterLoaderFactory(Context context) {
        this.context = context;
    }

    public PresenterLoader<MessagesPresenter> createMessagesLoader(PresenterCreator<MessagesPresenter> presenterFactory) {
        return new PresenterLoader<>(context, presenterFactory);
    }

    public PresenterLoader<MessageDetailPresenter> createMessageLoader(PresenterCreator<MessageDetailPresenter> presenterFactory) {
        return new PresenterLoader<>(context, presenterFactory);
    }
}
