/*
 * Builds one PresenterLoader per presenter type, each from the Context given to the constructor
 * and the PresenterCreator passed in. The presenter factory classes call these methods from get()
 * and wrap each result in a null check. Every method constructs a new loader on each call, so the
 * module keeps no loader instances. The Context is the only state it holds, and all loaders share
 * it.
 */
package app.main.presenters;

import android.content.Context;

import com.galvadex.mpmpanel.presenters.LoginContract;

import app.messages.PresenterLoader;

import app.creator.PresenterCreator;

public class PresenterModule {

    /**
     * Passed unchanged to every loader and never replaced, so all loaders share the Context given
     * at construction.
     */
    private final Context context;

    public PresenterModule(Context context) {
        this.context = context;
    }

    /**
     * Returns a new loader on each call; calling twice gives two loaders over the same creator and
     * Context.
     */
    public PresenterLoader<CredentialsPresenter> provideCredentialsPresenter(final PresenterCreator<CredentialsPresenter> creator) {
        return new PresenterLoader<>(context, creator);
    }

    /**
     * This is the AccessPresenter loader. AccessPresenterFactory is the class that calls it.
     */
    public PresenterLoader<AccessPresenter> provideAccessPresenter(final PresenterCreator<AccessPresenter> creator) {
        return new PresenterLoader<>(context, creator);
    }

    /**
     * Used by HtmlContentPresenterFactory; like the other methods it pairs the shared Context with
     * the given creator.
     */
    public PresenterLoader<HtmlContentPresenter> provideHtmlContentPresenter(final PresenterCreator<HtmlContentPresenter> creator) {
        return new PresenterLoader<>(context, creator);
    }

    public PresenterLoader<ContactsPresenter> provideContactsPresenter(final PresenterCreator<ContactsPresenter> creator) {
        return new PresenterLoader<>(context, creator);
    }

    /**
     * Returns the licence screen's LicensePresenter loader. LicensePresenterFactory calls it.
     */
    public PresenterLoader<LicensePresenter> provideLicensePresenter(final PresenterCreator<LicensePresenter> creator) {
        return new PresenterLoader<>(context, creator);
    }

    /**
     * The presenter type comes from LoginContract in another package, but the loader is built the
     * same way as the others.
     */
    public PresenterLoader<LoginContract.LoginPresenter> provideLoginContractPresenter(final PresenterCreator<LoginContract.LoginPresenter> creator) {
        return new PresenterLoader<>(context, creator);
    }

    public PresenterLoader<MainScreenPresenter> provideMainScreenPresenter(final PresenterCreator<MainScreenPresenter> creator) {
        return new PresenterLoader<>(context, creator);
    }

    /**
     * This is the ProfilePresenter loader. The AccessPresenter type is covered by
     * provideAccessPresenter.
     */
    public PresenterLoader<ProfilePresenter> provideProfilePresenter(final PresenterCreator<ProfilePresenter> creator) {
        return new PresenterLoader<>(context, creator);
    }
}
