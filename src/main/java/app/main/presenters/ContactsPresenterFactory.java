/*
 * Supplies the dagger graph with a PresenterLoader for ContactsPresenter by delegating to
 * PresenterModule.provideContactsPresenter. get() takes a creator from the injected provider and
 * passes it, with the stored module, to the static method. The graph can also call that static
 * method directly. The module builds a new loader on every call, so each get() returns a distinct
 * loader.
 */
package app.main.presenters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.messages.PresenterLoader;

import app.creator.PresenterCreator;


public final class ContactsPresenterFactory implements Factory<PresenterLoader<ContactsPresenter>> {
    private final PresenterModule module;
    private final Provider<PresenterCreator<ContactsPresenter>> pAndPresenterCreatorProvider;

    public ContactsPresenterFactory(PresenterModule module, Provider<PresenterCreator<ContactsPresenter>> pAndPresenterCreatorProvider) {
        this.module = module;
        this.pAndPresenterCreatorProvider = pAndPresenterCreatorProvider;
    }

    @Override
    public PresenterLoader<ContactsPresenter> get() {
        // The provider is asked on every call rather than once at construction, so each loader
        // receives whatever creator the provider yields at that moment.
        return provideContactsPresenter(module, pAndPresenterCreatorProvider.get());
    }

    public static ContactsPresenterFactory create(PresenterModule module, Provider<PresenterCreator<ContactsPresenter>> pAndPresenterCreatorProvider) {
        return new ContactsPresenterFactory(module, pAndPresenterCreatorProvider);
    }

    /**
     * Static entry point. The module's loader is checked for null (checkNotNullFromProvides) before it is returned.
     */
    public static PresenterLoader<ContactsPresenter> provideContactsPresenter(PresenterModule instance, PresenterCreator<ContactsPresenter> pAndPresenterCreator) {
        return Preconditions.checkNotNullFromProvides(instance.provideContactsPresenter(pAndPresenterCreator));
    }
}
