package app.main.presenters;

import javax.inject.Provider;

import app.messages.PresenterLoader;

import creators.PresenterCreator;

import app.inject.b_2;
import app.inject.d_2;

/**
 * Factory for the ContactsPresenter loader. Each get() call resolves a new creator from the
 * provider and hands it to the module.
 */
public final class ContactsPresenterFactory implements b_2<PresenterLoader<ContactsPresenter>> {
    private final PresenterModule module;
    private final Provider<PresenterCreator<ContactsPresenter>> pAndPresenterCreatorProvider;

    public ContactsPresenterFactory(PresenterModule module, Provider<PresenterCreator<ContactsPresenter>> pAndPresenterCreatorProvider) {
        this.module = module;
        this.pAndPresenterCreatorProvider = pAndPresenterCreatorProvider;
    }

    @Override
    public PresenterLoader<ContactsPresenter> get() {
        return provideContactsPresenter(module, pAndPresenterCreatorProvider.get());
    }

    public static ContactsPresenterFactory create(PresenterModule module, Provider<PresenterCreator<ContactsPresenter>> pAndPresenterCreatorProvider) {
        return new ContactsPresenterFactory(module, pAndPresenterCreatorProvider);
    }

    /**
     * Static entry point. The module's loader passes through d_2.d before it is returned.
     */
    public static PresenterLoader<ContactsPresenter> provideContactsPresenter(PresenterModule instance, PresenterCreator<ContactsPresenter> pAndPresenterCreator) {
        return d_2.d(instance.provideContactsPresenter(pAndPresenterCreator));
    }
}
