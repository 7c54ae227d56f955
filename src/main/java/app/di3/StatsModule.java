/*
 * Wraps config, a StatsRepository and an InetObservableProvider in a new MonthlyStatsFactory.
 * MonthlyStatsFactory_Factory calls this method on each get().
 */
package app.di3;

import com.galvadex.mpmdagger.app.config.AppConfig;

import app.creator.PresenterCreator;
import app.inet.InetObservableProvider;
import app.login.StatsRepository;
import app.main.presenters.StatMonthPresenter;

public class StatsModule {

    public PresenterCreator<StatMonthPresenter> monthlyStatsFactory(AppConfig config, StatsRepository repository, InetObservableProvider cache) {
        return new MonthlyStatsFactory(config, repository, cache);
    }

}
