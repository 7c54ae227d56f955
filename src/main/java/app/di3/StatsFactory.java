package app.di3;

import com.galvadex.mpmdagger.app.config.AppConfig;

import org.greenrobot.eventbus.EventBus;

import app.creator.PresenterCreator;
import app.di.MpmServiceWrapper;
import app.di2.MpmSettings;
import app.inet.InetObservableProvider;
import app.login.OperatorService;
import app.main.presenters.VpnPresenter;
import app.main.presenters.MainPresenter3;

/**
 * Hands out a new MainPresenter3 per create call, seen by callers only as a VpnPresenter.
 */
public class StatsFactory implements PresenterCreator<VpnPresenter> {
    private final OperatorService repository;
    private final InetObservableProvider cache;
    private final AppConfig config;
    private final EventBus bus;
    private final MpmServiceWrapper session;
    private final MpmSettings store;

    /**
     * Parameter order mirrors the MainPresenter3 constructor; every type differs, so a swap fails
     * to compile.
     */
    public StatsFactory(OperatorService repository, InetObservableProvider cache, AppConfig config, EventBus bus, MpmServiceWrapper session, MpmSettings store) {
        this.repository = repository;
        this.cache = cache;
        this.config = config;
        this.bus = bus;
        this.session = session;
        this.store = store;
    }

    @Override
    public VpnPresenter create() {
        return new MainPresenter3(repository, cache, config, bus, session, store);
    }
}
