/*
 * Groups the provider methods for presenter creators. Each method takes the collaborators a
 * presenter needs and wraps them in a new creator object without building a presenter itself. No
 * state is kept between calls, so every call yields a separate creator, and the methods can be
 * called in any order. Presenters are only constructed later, when a caller invokes create() on a
 * returned creator.
 */
package app.di3;

import com.galvadex.misc.Utils;
import com.galvadex.mpmdagger.app.config.AppConfig;
import com.galvadex.mpmpanel.presenters.LoginContract;

import org.greenrobot.eventbus.EventBus;

import app.creator.PresenterCreator;
import app.di.MpmServiceWrapper;
import app.di2.MpmSettings;
import app.inet.InetObservableProvider;
import app.login.OperatorService;
import app.main.presenters.ContactsPresenter;
import app.main.presenters.CredentialsPresenter;
import app.main.presenters.HtmlContentPresenter;
import app.main.presenters.LicensePresenter;
import app.main.presenters.AccessPresenter;
import app.main.presenters.ProfilePresenter;
import app.main.presenters.MainScreenPresenter;

public class ModuleFactories {

    /**
     * The creator it returns produces CredentialsPresenter instances.
     */
    public PresenterCreator<CredentialsPresenter> credentialsPresenterCreator(AppConfig config) {

        // Config is the sole dependency here, and the creator needs no repository or bus.
        return new CredentialsPresenterCreator(config);
    }

    /**
     * Returns an AccessPresenterCreator, whose presenters are PermissionPresenterImpl
     * instances.
     */
    public PresenterCreator<AccessPresenter> accessPresenterCreator(OperatorService repository, AppConfig config, MpmServiceWrapper session, MpmSettings store, EventBus bus) {
        return new AccessPresenterCreator(repository, config, session, store, bus);
    }

    /**
     * Returns an HtmlContentPresenterCreator holding the given repository, cache and bus, passing
     * the arguments in the same order they arrive.
     */
    public PresenterCreator<HtmlContentPresenter> htmlContentPresenterCreator(OperatorService repository, InetObservableProvider cache, EventBus bus) {
        return new HtmlContentPresenterCreator(repository, cache, bus);
    }

    /**
     * Wraps the operator service, config and bus in a ContactsPresenterCreator. It is the only
     * method here taking exactly these three types.
     */
    public PresenterCreator<ContactsPresenter> contactsPresenterCreator(OperatorService repository, AppConfig config, EventBus bus) {
        return new ContactsPresenterCreator(repository, config, bus);
    }

    /**
     * Same parameter list as htmlContentPresenterCreator, but the creator it returns is a
     * LicensePresenterCreator.
     */
    public PresenterCreator<LicensePresenter> licensePresenterCreator(OperatorService repository, InetObservableProvider cache, EventBus bus) {
        return new LicensePresenterCreator(repository, cache, bus);
    }

    /**
     * Binds the LoginContract presenter, distinct from the LicensePresenter bound by licensePresenterCreator.
     */
    public PresenterCreator<LoginContract.LoginPresenter> loginPresenterCreator(OperatorService repository, InetObservableProvider cache, Utils utils, AppConfig config, EventBus bus) {
        return new LoginPresenterCreator(repository, cache, utils, config, bus);
    }

    /**
     * Argument order here must follow the MainScreenPresenterCreator constructor, not the order the other
     * methods use.
     */
    public PresenterCreator<MainScreenPresenter> mainScreenPresenterCreator(OperatorService repository, InetObservableProvider cache, AppConfig config, EventBus bus, MpmServiceWrapper session, MpmSettings store) {
        // Takes six collaborators, more than any other method here, with session and store coming
        // last.
        return new MainScreenPresenterCreator(repository, cache, config, bus, session, store);
    }

    /**
     * Takes the same arguments as accessPresenterCreator but yields ProfilePresenterImpl creators.
     */
    public PresenterCreator<ProfilePresenter> profilePresenterCreator(OperatorService repository, AppConfig config, MpmServiceWrapper session, MpmSettings store, EventBus bus) {
        return new ProfilePresenterCreator(repository, config, session, store, bus);
    }


}
