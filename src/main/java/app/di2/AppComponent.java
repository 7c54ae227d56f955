package app.di2;

import android.content.Context;

import app.creators.PresenterCreator;
import app.di.ApplicationContextHolder;
import app.di.ContextFactory;
import app.di.PreferencesFactory;
import app.di.PreferencesHolder;
import app.di.RsaEncryptor;
import app.di.RsaEncryptorFactory;
import app.di3.MonthlyStatsFactory_Factory;
import app.di3.StatsModule;
import app.inet.InetObservableModule;
import app.inet.InetObservableProvider;
import app.inet.InetObservableProviderFactory;
import app.login.StatsRepositoryModule;
import app.login.StatsRepositoryModule_ProvideFactory;
import app.login.StatsRepository;
import app.main.presenters.ServiceRepositoryFactory;
import app.main.presenters.StatMonthPresenter;
import app.main.presenters.ViewModelFactory;
import app.messages.PresenterLoader;
import app.presenters.MonthlyStatsInjector;
import app.stats.StatsMapper;
import app.stats.StatsMapperFactory;
import app.utils.UtilsFactory;
import config.AppConfigFactory;
import config.AppConfigProvider;

import com.galvadex.misc.Utils;
import com.galvadex.mpmdagger.app.config.AppConfig;
import com.galvadex.mpmdagger.ui.ViewFragment_MembersInjector;
import com.galvadex.mpmpanel.ui.MonthlyStatsFragment;
import com.galvadex.mpmpanel.ui.MonthlyStatsFragment_MembersInjector;
import com.galvadex.net.mpm.MPMApi;
import com.galvadex.net.mpm.MPMApiModule;
import com.galvadex.net.mpm.MPMApiModule_ProvideMPMApiClientFactory;
import com.galvadex.net.mpm.MPMApiWrapper;
import com.galvadex.net.mpm.MPMApiWrapper_Factory;

import app.inject.DoubleCheck;
import app.inject.Preconditions;

import javax.inject.Provider;

/**
 * Dependency graph built by hand. The builder collects modules, AppComponentImpl wires the
 * application-wide providers, and MonthlyStatsSubcomponent adds the monthly stats screen on top of
 * them.
 */
public final class AppComponent {

    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    public static final class AppComponentBuilder {
        private ApplicationContextHolder appModule;
        private StatsRepositoryModule syncModule;
        private InetObservableModule prefModule;
        private MPMApiModule mpmApiModule;
        private AppConfigFactory statsModule;

        private AppComponentBuilder() {
        }

        /**
         * ApplicationContextHolder and InetObservableModule must be supplied. The other three
         * modules have no setter, so build always creates them with their no-argument
         * constructors.
         */
        public StatsSubcomponentFactory build() {
            Preconditions.checkBuilderRequirement(appModule, ApplicationContextHolder.class);
            if (syncModule == null) {
                this.syncModule = new StatsRepositoryModule();
            }
            Preconditions.checkBuilderRequirement(prefModule, InetObservableModule.class);
            if (mpmApiModule == null) {
                this.mpmApiModule = new MPMApiModule();
            }
            if (statsModule == null) {
                this.statsModule = new AppConfigFactory();
            }

            return new AppComponentImpl(appModule, syncModule, prefModule, mpmApiModule, statsModule);
        }

        public AppComponentBuilder setAppModule(ApplicationContextHolder appModule) {
            this.appModule = Preconditions.b(appModule);
            return this;
        }

        /**
         * Stores the InetObservableModule, the second module that build requires.
         */
        public AppComponentBuilder setSyncModule(InetObservableModule prefModule) {
            this.prefModule = Preconditions.b(prefModule);
            return this;
        }

    }

    private static final class AppComponentImpl implements StatsSubcomponentFactory {
        /**
         * Passed to each subcomponent as its parent.
         */
        private final AppComponentImpl self = this;
        private Provider<PreferenceStore> prefStoreProvider;
        private Provider<Context> contextProvider;
        private Provider<StatsMapper> statsProvider;
        private Provider<InetObservableProvider> locationProvider;
        private Provider<MPMApiWrapper> mpmApiWrapperProvider;
        private Provider<MPMApi> mpmApiProvider;
        private Provider<StatsRepository> syncServiceProvider;
        private Provider<RsaEncryptor> serviceHandlerProvider;
        private Provider<MpmSettings> settingsProvider;
        private Provider<AppConfig> appConfigProvider;
        private Provider<PreferencesHolder> busProvider;
        private Provider<Utils> utilsProvider;

        private AppComponentImpl(ApplicationContextHolder appModule, StatsRepositoryModule syncModule, InetObservableModule prefModule, MPMApiModule mpmApiModule, AppConfigFactory statsModule) {
            initialize(appModule, syncModule, prefModule, mpmApiModule, statsModule);
        }

        /**
         * Order matters: each provider is created after the providers it is given. contextProvider
         * comes first because the config, preference store, encryptor, preferences holder and
         * utils take it. mpmApiProvider precedes its wrapper, and busProvider precedes
         * utilsProvider.
         */
        private void initialize(final ApplicationContextHolder appModule, final StatsRepositoryModule syncModule, final InetObservableModule prefModule, final MPMApiModule mpmApiModule, final AppConfigFactory statsModule) {
            this.contextProvider = DoubleCheck.b(ContextFactory.create(appModule));
            this.appConfigProvider = DoubleCheck.b(AppConfigProvider.create(statsModule, contextProvider));
            this.mpmApiProvider = DoubleCheck.b(MPMApiModule_ProvideMPMApiClientFactory.create(mpmApiModule));
            this.mpmApiWrapperProvider = DoubleCheck.b(MPMApiWrapper_Factory.create(mpmApiProvider));
            this.statsProvider = DoubleCheck.b(StatsMapperFactory.create());
            this.prefStoreProvider = DoubleCheck.b(PreferenceStoreFactory.create(contextProvider));
            this.settingsProvider = DoubleCheck.b(MpmSettingsFactory.getInstance());
            this.serviceHandlerProvider = DoubleCheck.b(RsaEncryptorFactory.create(contextProvider));
            // Takes six providers made above. Moving this line earlier would pass fields that are
            // still null.
            this.syncServiceProvider = DoubleCheck.b(StatsRepositoryModule_ProvideFactory.create(syncModule, mpmApiWrapperProvider, statsProvider, prefStoreProvider, settingsProvider, serviceHandlerProvider, appConfigProvider));
            this.locationProvider = DoubleCheck.b(InetObservableProviderFactory.create(prefModule));
            this.busProvider = DoubleCheck.b(PreferencesFactory.create(contextProvider));
            this.utilsProvider = DoubleCheck.b(UtilsFactory.create(contextProvider, busProvider, appConfigProvider));
        }

        @Override
        public Context getContext() {
            return contextProvider.get();
        }

        @Override
        public MonthlyStatsInjector createStatsSubcomponent(ViewModelFactory presenterModule, StatsModule monthlyStatsModule) {
            // Both modules are checked before the subcomponent is built.
            Preconditions.b(presenterModule);
            Preconditions.b(monthlyStatsModule);
            return new MonthlyStatsSubcomponent(self, presenterModule, monthlyStatsModule);
        }
    }

    /**
     * Screen-level graph for MonthlyStatsFragment. It keeps no copies of application providers and
     * reads them from parent, so the fragment uses the parent's config, repository, location and
     * utils providers.
     */
    private static final class MonthlyStatsSubcomponent implements MonthlyStatsInjector {
        private final MonthlyStatsSubcomponent self = this;
        private final AppComponentImpl parent;
        private Provider<PresenterLoader<StatMonthPresenter>> presenterProvider;
        private Provider<PresenterCreator<StatMonthPresenter>> statsDataProvider;

        private MonthlyStatsSubcomponent(AppComponentImpl parent, final ViewModelFactory presenterModule, final StatsModule monthlyStatsModule) {
            this.parent = parent;
            initialize(presenterModule, monthlyStatsModule);
        }

        /**
         * statsDataProvider must exist before presenterProvider, which is built from it.
         */
        private void initialize(final ViewModelFactory presenterModule, final StatsModule monthlyStatsModule) {
            this.statsDataProvider = DoubleCheck.b(MonthlyStatsFactory_Factory.create(monthlyStatsModule, parent.appConfigProvider, parent.syncServiceProvider, parent.locationProvider));
            this.presenterProvider = DoubleCheck.b(ServiceRepositoryFactory.create(presenterModule, statsDataProvider));
        }

        /**
         * The presenter loader is handed over as DoubleCheck.a of the provider, not as a resolved
         * instance. Utils is resolved from the parent at injection time.
         */
        private MonthlyStatsFragment injectFragment(MonthlyStatsFragment instance) {
            ViewFragment_MembersInjector.injectPresenterLoaderLazy(instance, DoubleCheck.a(presenterProvider));
            MonthlyStatsFragment_MembersInjector.injectUtils(instance,parent.utilsProvider.get());
            return instance;
        }

        @Override
        public void inject(MonthlyStatsFragment from) {
            injectFragment(from);
        }
    }
}
