/*
 * Creates monthly statistics presenters. It stores app config, a StatsRepository and an
 * InetObservableProvider, and each create() call returns a new MonthlyStatsPresenter, typed as
 * StatMonthPresenter, built from those shared references.
 */
package app.di3;

import com.galvadex.mpmdagger.app.config.AppConfig;
import com.galvadex.mpmpanel.presenters.MonthlyStatsPresenter;

import app.creator.PresenterCreator;
import app.inet.InetObservableProvider;
import app.login.StatsRepository;
import app.main.presenters.StatMonthPresenter;

public class MonthlyStatsFactory implements PresenterCreator<StatMonthPresenter> {
    private final StatsRepository repository;
    private final AppConfig config;
    private final InetObservableProvider cache;

    /**
     * Config precedes the repository in this constructor, and StatsModule passes its arguments in
     * that order.
     */
    public MonthlyStatsFactory(AppConfig config, StatsRepository repository, InetObservableProvider cache) {
        this.repository = repository;
        this.config = config;
        this.cache = cache;
    }

    @Override
    public StatMonthPresenter create() {
        return new MonthlyStatsPresenter(config, repository, cache);
    }

}
