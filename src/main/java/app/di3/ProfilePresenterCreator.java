package app.di3;

import com.galvadex.mpmdagger.app.config.AppConfig;

import org.greenrobot.eventbus.EventBus;

import app.creator.PresenterCreator;
import app.di.MpmServiceWrapper;
import app.di2.MpmSettings;
import app.login.OperatorService;
import app.main.presenters.ProfilePresenter;
import app.main.presenters.ProfilePresenterImpl;

/**
 * Each create call builds a new ProfilePresenterImpl, exposed as ProfilePresenter, from the same five
 * dependencies.
 */
public class ProfilePresenterCreator implements PresenterCreator<ProfilePresenter> {
    private final OperatorService repository;
    private final AppConfig config;
    private final MpmServiceWrapper session;
    private final MpmSettings store;
    private final EventBus bus;

    public ProfilePresenterCreator(OperatorService repository, AppConfig config, MpmServiceWrapper session, MpmSettings store, EventBus bus) {
        this.repository = repository;
        this.config = config;
        this.session = session;
        this.store = store;
        this.bus = bus;
    }

    @Override
    public ProfilePresenter create() {
        // Argument order follows the ProfilePresenterImpl constructor.
        return new ProfilePresenterImpl(repository, config, session, store, bus);
    }

}
