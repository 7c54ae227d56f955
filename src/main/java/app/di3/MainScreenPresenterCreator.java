package app.di3;

import com.galvadex.mpmdagger.app.config.AppConfig;

import org.greenrobot.eventbus.EventBus;

import app.creator.PresenterCreator;
import app.di.MpmServiceWrapper;
import app.di2.MpmSettings;
import app.inet.InetObservableProvider;
import app.login.OperatorService;
import app.main.presenters.MainScreenPresenter;
import app.main.presenters.MainScreenPresenterImpl;

/**
 * Hands out a new MainScreenPresenterImpl per create call, seen by callers only as a MainScreenPresenter.
 */
public class MainScreenPresenterCreator implements PresenterCreator<MainScreenPresenter> {
    private final OperatorService repository;
    private final InetObservableProvider cache;
    private final AppConfig config;
    private final EventBus bus;
    private final MpmServiceWrapper session;
    private final MpmSettings store;

    /**
     * Parameter order mirrors the MainScreenPresenterImpl constructor; every type differs, so a swap fails
     * to compile.
     */
    public MainScreenPresenterCreator(OperatorService repository, InetObservableProvider cache, AppConfig config, EventBus bus, MpmServiceWrapper session, MpmSettings store) {
        this.repository = repository;
        this.cache = cache;
        this.config = config;
        this.bus = bus;
        this.session = session;
        this.store = store;
    }

    @Override
    public MainScreenPresenter create() {
        return new MainScreenPresenterImpl(repository, cache, config, bus, session, store);
    }
}
