/*
 * Turns StatsModule.monthlyStatsFactory into a Dagger Factory. Each get() calls get() on all three
 * providers and hands the results, with the module, to the static provideMonthlyStats, which
 * forwards them to the module method. Nothing is cached here, so every get() goes back to the
 * module, which builds a new creator. The static create() is a shorthand for the constructor.
 */
package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.galvadex.mpmdagger.app.config.AppConfig;

import javax.inject.Provider;

import app.creator.PresenterCreator;
import app.inet.InetObservableProvider;
import app.login.StatsRepository;
import app.main.presenters.StatMonthPresenter;

public final class MonthlyStatsFactory_Factory implements Factory<PresenterCreator<StatMonthPresenter>> {
    private final StatsModule module;
    private final Provider<AppConfig> config;
    private final Provider<StatsRepository> repository;
    private final Provider<InetObservableProvider> cache;

    public MonthlyStatsFactory_Factory(StatsModule module, Provider<AppConfig> config, Provider<StatsRepository> repository, Provider<InetObservableProvider> cache) {
        this.module = module;
        this.config = config;
        this.repository = repository;
        this.cache = cache;
    }

    public static MonthlyStatsFactory_Factory create(StatsModule module, Provider<AppConfig> config, Provider<StatsRepository> repository, Provider<InetObservableProvider> cache) {
        return new MonthlyStatsFactory_Factory(module, config, repository, cache);
    }

    public static PresenterCreator<StatMonthPresenter> provideMonthlyStats(StatsModule module,  AppConfig config, StatsRepository repository, InetObservableProvider cache) {
        // Preconditions.checkNotNull makes a null return from the module method fail immediately
        // with an exception instead of passing null on to the caller.
        return Preconditions.checkNotNull(module.monthlyStatsFactory(config, repository, cache));
    }

    @Override
    public PresenterCreator<StatMonthPresenter> get() {
        return provideMonthlyStats(module, config.get(), repository.get(), cache.get());
    }
}
