/*
 * Dagger factory that builds a presenter loader for the message detail screen from the loader
 * factory and a provider of presenter creators.
 */
package app.messages;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;


import app.creator.PresenterCreator;

public final class MessageLoaderProvider implements Factory<PresenterLoader<MessageDetailPresenter>> {
    private final PresenterLoaderFactory module;
    private final Provider<PresenterCreator<MessageDetailPresenter>> presenterProvider;

    public MessageLoaderProvider(PresenterLoaderFactory module, Provider<PresenterCreator<MessageDetailPresenter>> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    public static MessageLoaderProvider create(PresenterLoaderFactory module, Provider<PresenterCreator<MessageDetailPresenter>> presenterProvider) {
        return new MessageLoaderProvider(module, presenterProvider);
    }

    @Override
    public PresenterLoader<MessageDetailPresenter> get() {
        // Asks the provider for a creator on every call, so each get returns a loader newly built
        // by the module.
        return provideMessageLoader(this.module, this.presenterProvider.get());
    }

    public static PresenterLoader<MessageDetailPresenter> provideMessageLoader(PresenterLoaderFactory instance, PresenterCreator<MessageDetailPresenter> presenterFactory) {
        // checkNotNull makes a null loader from the module fail at once with a
        // NullPointerException instead of passing into injection.
        return Preconditions.checkNotNull(instance.createMessageLoader(presenterFactory));
    }
}
