package app.di3;

import com.galvadex.mpmdagger.app.config.AppConfig;

import org.greenrobot.eventbus.EventBus;

import app.creator.PresenterCreator;
import app.di.MpmServiceWrapper;
import app.di2.MpmSettings;
import app.login.OperatorService;
import app.main.presenters.MainPresenter2;
import app.main.presenters.MainPresenter4;

/**
 * Each create call builds a new MainPresenter4, exposed as MainPresenter2, from the same five
 * dependencies.
 */
public class SyncFactory implements PresenterCreator<MainPresenter2> {
    private final OperatorService repository;
    private final AppConfig config;
    private final MpmServiceWrapper session;
    private final MpmSettings store;
    private final EventBus bus;

    public SyncFactory(OperatorService repository, AppConfig config, MpmServiceWrapper session, MpmSettings store, EventBus bus) {
        this.repository = repository;
        this.config = config;
        this.session = session;
        this.store = store;
        this.bus = bus;
    }

    @Override
    public MainPresenter2 create() {
        // Argument order follows the MainPresenter4 constructor.
        return new MainPresenter4(repository, config, session, store, bus);
    }

}
