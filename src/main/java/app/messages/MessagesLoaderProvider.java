/*
 * Dagger factory that supplies the message list's presenter loader, joining the loader factory
 * with a provider of presenter creators.
 */
package app.messages;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;


import app.creator.PresenterCreator;

public final class MessagesLoaderProvider implements Factory<PresenterLoader<MessagesPresenter>> {
    private final PresenterLoaderFactory module;
    private final Provider<PresenterCreator<MessagesPresenter>> presenterProvider;

    public MessagesLoaderProvider(PresenterLoaderFactory module, Provider<PresenterCreator<MessagesPresenter>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    /**
     * Same as the constructor, so callers can build the factory without new.
     */
    public static MessagesLoaderProvider create(PresenterLoaderFactory module, Provider<PresenterCreator<MessagesPresenter>> presenterProvider) {
        return new MessagesLoaderProvider(module, presenterProvider);
    }

    @Override
    public PresenterLoader<MessagesPresenter> get() {
        // Each call pulls a creator from the provider and asks the module for a new loader.
        return provideMessagesLoader(module, presenterProvider.get());
    }

    public static PresenterLoader<MessagesPresenter> provideMessagesLoader(PresenterLoaderFactory instance, PresenterCreator<MessagesPresenter> presenterFactory) {
        // A null from createMessagesLoader becomes an immediate NullPointerException.
        return Preconditions.checkNotNull(instance.createMessagesLoader(presenterFactory));
    }
}
