/*
 * Dependency graph for the app. A builder collects the context and network modules, and the
 * private implementation wires every app-level provider once in initialize, handing each factory
 * the providers it depends on. Screens ask the component for a ScreenInjector, which pairs a
 * presenter-creator factory with a PresenterModule loader factory and sets the screen's fields
 * when applied. The monthly statistics screen goes through a subcomponent instead, which reads the
 * parent's provider fields directly. That is why the parent's initialize, run from its
 * constructor, must finish before createStatsSubcomponent hands the parent over.
 */
package app.di2;

import dagger.internal.Preconditions;

import android.content.Context;

import app.creator.PresenterCreator;
import app.di.ServiceEventHandlerProvider;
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

import app.di.MpmServiceWrapper;
import app.di.PushMessageReceiver;
import app.di.ScreenInjector;
import app.di3.AccessPresenterCreator_Factory;
import app.di3.ContactsPresenterCreator_Factory;
import app.di3.CredentialsPresenterCreator_Factory;
import app.di3.LoginPresenterCreator_Factory;
import app.di3.ModuleFactories;
import app.di3.LicensePresenterCreator_Factory;
import app.di3.MainScreenPresenterCreator_Factory;
import app.di3.HtmlContentPresenterCreator_Factory;
import app.di3.ProfilePresenterCreator_Factory;
import app.inject.InstanceFactory;
import app.login.OperatorModule;
import app.login.OperatorModule_ProvideFactory;
import app.login.OperatorService;
import app.main.presenters.ContactsPresenterFactory;
import app.main.presenters.HtmlContentPresenterFactory;
import app.main.presenters.LoginContractPresenterFactory;
import app.main.presenters.LicensePresenterFactory;
import app.main.presenters.ProfilePresenterFactory;
import app.main.presenters.CredentialsPresenterFactory;
import app.main.presenters.PresenterModule;
import app.main.presenters.AccessPresenterFactory;
import app.main.presenters.MainScreenPresenterFactory;
import app.mapper.ResponseMapper;
import app.messages.MessageLoaderProvider;
import app.messages.MessagesLoaderProvider;
import app.messages.PresenterLoaderFactory;
import data.MessagesRepository;
import data.MessagesRepositoryImpl;
import events.PresenterRegistry;
import modules.MessagesModule;

import com.galvadex.misc.Utils;
import com.galvadex.mpmdagger.app.config.AppConfig;
import com.galvadex.mpmdagger.ui.MessagesFragment;
import com.galvadex.mpmdagger.ui.ReadMessageActivity;
import com.galvadex.mpmdagger.ui.ViewActivity_MembersInjector;
import com.galvadex.mpmdagger.ui.ViewFragment_MembersInjector;
import com.galvadex.mpmpanel.ui.AboutFragment;
import com.galvadex.mpmpanel.ui.AccessActivity;
import com.galvadex.mpmpanel.ui.HtmlScreenActivity;
import com.galvadex.mpmpanel.ui.InfoFragment;
import com.galvadex.mpmpanel.ui.InfoFragment_MembersInjector;
import com.galvadex.mpmpanel.ui.LicenseActivity;
import com.galvadex.mpmpanel.ui.LoginActivity;
import com.galvadex.mpmpanel.ui.MainActivity;
import com.galvadex.mpmpanel.ui.MainActivity_MembersInjector;
import com.galvadex.mpmpanel.ui.ProfileFragment;
import com.galvadex.mpmpanel.ui.MonthlyStatsFragment;
import com.galvadex.mpmpanel.ui.MonthlyStatsFragment_MembersInjector;
import com.galvadex.net.mpm.MPMApi;
import com.galvadex.net.mpm.MPMApiModule;
import com.galvadex.net.mpm.MPMApiModule_ProvideMPMApiClientFactory;
import com.galvadex.net.mpm.MPMApiWrapper;
import com.galvadex.net.mpm.MPMApiWrapper_Factory;
import com.galvadex.net.mpm.OperatorApi;
import com.galvadex.net.mpm.OperatorApiModule;
import com.galvadex.net.mpm.OperatorApiModule_ProvideOperatorApiClientFactory;
import com.galvadex.net.mpm.OperatorApiWrapper;
import com.galvadex.net.mpm.OperatorApiWrapper_Factory;

import org.greenrobot.eventbus.EventBus;
import java.util.Locale;

import app.inject.DoubleCheck;

import javax.inject.Provider;

/**
 * Exposes only the static builder entry; the graph itself lives in the two nested private classes.
 */
public final class AppComponent {

    /**
     * Each call returns a fresh builder, so separate builds produce independent graphs, each with
     * its own provider fields and its own EventBus object.
     */
    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    public static final class AppComponentBuilder {
        /**
         * Only appModule and prefModule must be supplied by the caller; syncModule, mpmApiModule
         * and statsModule are created with their no-argument constructors in build when they are
         * still null.
         */
        private ApplicationContextHolder appModule;
        private StatsRepositoryModule syncModule;
        private InetObservableModule prefModule;
        private MPMApiModule mpmApiModule;
        private AppConfigFactory statsModule;

        private AppComponentBuilder() {
        }

        /**
         * Throws IllegalStateException from checkBuilderRequirement when setAppModule or
         * setSyncModule was never called, then fills in defaults and constructs the graph. The
         * builder keeps its modules, so a second build reuses the same module objects in a new
         * graph.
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

        /**
         * Rejects null with NullPointerException at set time, so build can only fail on a required
         * module that was never set.
         */
        public AppComponentBuilder setAppModule(ApplicationContextHolder appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * Stores the InetObservableModule as prefModule, which build requires and initialize
         * passes to InetObservableProviderFactory for locationProvider; syncModule is not touched
         * here.
         */
        public AppComponentBuilder setSyncModule(InetObservableModule prefModule) {
            this.prefModule = Preconditions.checkNotNull(prefModule);
            return this;
        }

    }

    /**
     * The fields are the providers assigned in initialize; the getters, the screen injector
     * methods and MonthlyStatsSubcomponent read them only after construction has finished.
     */
    private static final class AppComponentImpl implements app.di.AppComponent {
        /**
         * Passed as the parent to each MonthlyStatsSubcomponent so the subcomponent can reach
         * these provider fields.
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
        private Provider<EventBus> eventBusProvider;
        private Provider<ServiceEventHandlerProvider> serviceEventHandlerProvider;
        private Provider<MpmServiceWrapper> mpmServiceWrapperProvider;
        private Provider<OperatorApi> operatorApiProvider;
        private Provider<OperatorApiWrapper> operatorApiWrapperProvider;
        private Provider<ResponseMapper> responseMapperProvider;
        private Provider<OperatorService> operatorServiceProvider;
        private Provider<MessagesRepository> messagesRepositoryProvider;
        private Provider<PresenterRegistry> presenterRegistryProvider;

        private AppComponentImpl(ApplicationContextHolder appModule, StatsRepositoryModule syncModule, InetObservableModule prefModule, MPMApiModule mpmApiModule, AppConfigFactory statsModule) {
            initialize(appModule, syncModule, prefModule, mpmApiModule, statsModule);
        }

        /**
         * Order matters here. Each create call receives the current value of the provider fields
         * it is given, so a provider must be assigned before any later factory takes it, or that
         * factory would hold null. The lambdas for mpmServiceWrapperProvider and
         * messagesRepositoryProvider read the fields only when invoked, so they do not depend on
         * this order.
         */
        private void initialize(final ApplicationContextHolder appModule, final StatsRepositoryModule syncModule, final InetObservableModule prefModule, final MPMApiModule mpmApiModule, final AppConfigFactory statsModule) {
            // Context must come first because appConfig, the preference store, the RSA encryptor,
            // the PreferencesHolder, utils and the service event handler all take contextProvider.
            this.contextProvider = DoubleCheck.provider(ContextFactory.create(appModule));
            this.appConfigProvider = DoubleCheck.provider(AppConfigProvider.create(statsModule, contextProvider));
            // The API client uses only the module, so it can sit anywhere before the wrapper on
            // the next line, which takes it.
            this.mpmApiProvider = DoubleCheck.provider(MPMApiModule_ProvideMPMApiClientFactory.create(mpmApiModule));
            this.mpmApiWrapperProvider = DoubleCheck.provider(MPMApiWrapper_Factory.create(mpmApiProvider));
            this.statsProvider = DoubleCheck.provider(StatsMapperFactory.create());
            this.prefStoreProvider = DoubleCheck.provider(PreferenceStoreFactory.create(contextProvider));
            // getInstance returns the one shared factory, and each get on that factory builds a
            // new MpmSettings; it is wrapped with DoubleCheck.provider like the rest.
            this.settingsProvider = DoubleCheck.provider(MpmSettingsFactory.getInstance());
            this.serviceHandlerProvider = DoubleCheck.provider(RsaEncryptorFactory.create(contextProvider));
            // The statistics repository takes six providers: the API wrapper, mapper, preference
            // store, settings, encryptor and config. All six are assigned above, and syncModule is
            // the builder's StatsRepositoryModule.
            this.syncServiceProvider = DoubleCheck.provider(StatsRepositoryModule_ProvideFactory.create(syncModule, mpmApiWrapperProvider, statsProvider, prefStoreProvider, settingsProvider, serviceHandlerProvider, appConfigProvider));
            // This is the only place prefModule is used. MonthlyStatsSubcomponent and several
            // presenter creators read the resulting locationProvider.
            this.locationProvider = DoubleCheck.provider(InetObservableProviderFactory.create(prefModule));
            this.busProvider = DoubleCheck.provider(PreferencesFactory.create(contextProvider));
            // Takes busProvider, which despite the field name provides PreferencesHolder, not the
            // EventBus.
            this.utilsProvider = DoubleCheck.provider(UtilsFactory.create(contextProvider, busProvider, appConfigProvider));
            // One bus for the whole app; the service events reach it through the handler that
            // MpmServiceWrapper hands to the library's StateHolder.
            this.eventBusProvider = InstanceFactory.of(EventBus.builder().build());
            // A new ServiceEventHandlerFactory is made here, and the handler factory reads
            // contextProvider and eventBusProvider when its get runs, so it receives the bus
            // instance created on the line above.
            this.serviceEventHandlerProvider = DoubleCheck.provider(ServiceEventHandlerProviderFactory.create(new ServiceEventHandlerFactory(), contextProvider, eventBusProvider));
            // Built by a lambda rather than a factory class; serviceEventHandlerProvider and
            // appConfigProvider are read only when the lambda is invoked.
            this.mpmServiceWrapperProvider = DoubleCheck.provider(() -> new MpmServiceWrapper(serviceEventHandlerProvider.get(), appConfigProvider.get()));
            // A new OperatorApiModule is created inline, so this client's module cannot be
            // supplied through the builder.
            this.operatorApiProvider = DoubleCheck.provider(OperatorApiModule_ProvideOperatorApiClientFactory.create(new OperatorApiModule()));
            this.operatorApiWrapperProvider = DoubleCheck.provider(OperatorApiWrapper_Factory.create(operatorApiProvider));
            // The ResponseMapper object is created once here, and every get on this provider hands
            // back that same object.
            this.responseMapperProvider = InstanceFactory.of(new ResponseMapper());
            // Combines both API wrappers, the response mapper, the service wrapper, preference
            // store, settings, encryptor and config; every provider it takes is assigned above.
            this.operatorServiceProvider = DoubleCheck.provider(OperatorModule_ProvideFactory.create(new OperatorModule(), mpmApiWrapperProvider, operatorApiWrapperProvider, responseMapperProvider, mpmServiceWrapperProvider, prefStoreProvider, settingsProvider, serviceHandlerProvider, appConfigProvider));
            // busProvider here is the PreferencesHolder provider; the three providers are read
            // each time the lambda runs.
            this.messagesRepositoryProvider = DoubleCheck.provider(() -> new MessagesRepositoryImpl(busProvider.get(), mpmApiWrapperProvider.get(), appConfigProvider.get()));
            // Created once here and shared by getPushReceiver and the messages list presenter
            // creator.
            this.presenterRegistryProvider = InstanceFactory.of(new PresenterRegistry());
        }

        @Override
        public EventBus getEventBus() {
            return eventBusProvider.get();
        }

        @Override
        public AppConfig getAppConfig() {
            return appConfigProvider.get();
        }

        @Override
        public MpmServiceWrapper getMpmServiceWrapper() {
            return mpmServiceWrapperProvider.get();
        }

        /**
         * Returns the default locale's language code, for example "en" for an English locale. It
         * is read on every call, so a later locale change shows up in receivers created after it.
         */
        @Override
        public String getMessageSettings() {
            return Locale.getDefault().getLanguage();
        }

        @Override
        public PushMessageReceiver getPushReceiver() {
            // Builds a new receiver on every call; the repository, registry and bus come from the
            // graph, and the language string is taken at this moment.
            return new PushMessageReceiver(messagesRepositoryProvider.get(), presenterRegistryProvider.get(), eventBusProvider.get(), getMessageSettings());
        }

        // One graph per screen: the screen's presenter loader, made from the ModuleFactories
        // creator through the PresenterModule loader factory, plus the screen's other fields.

        @Override
        public ScreenInjector<MainActivity> addModules(PresenterModule presenterModule, ModuleFactories factories) {
            // The creator factory and loader factory are built on every call. checkNotNull throws
            // NullPointerException immediately if either argument is null, before any injector is
            // returned.
            Provider<PresenterLoader<app.main.presenters.MainScreenPresenter>> loader = MainScreenPresenterFactory.create(Preconditions.checkNotNull(presenterModule),
                    MainScreenPresenterCreator_Factory.create(Preconditions.checkNotNull(factories), operatorServiceProvider, locationProvider, appConfigProvider, eventBusProvider, mpmServiceWrapperProvider, settingsProvider));
            // Each application of the injector wraps the loader in a new DoubleCheck.lazy, while
            // AppConfig and EventBus are taken from their providers at injection time.
            return instance -> {
                ViewActivity_MembersInjector.injectPresenterLoaderLazy(instance, DoubleCheck.lazy(loader));
                MainActivity_MembersInjector.injectAppConfig(instance, appConfigProvider.get());
                MainActivity_MembersInjector.injectEventBus(instance, eventBusProvider.get());
            };
        }

        @Override
        public ScreenInjector<AccessActivity> plus(PresenterModule presenterModule, ModuleFactories factories) {
            // Same pattern as addModules, but only the loader is injected; the access creator
            // takes the operator service, config, service wrapper, settings and bus.
            Provider<PresenterLoader<app.main.presenters.AccessPresenter>> loader = AccessPresenterFactory.create(Preconditions.checkNotNull(presenterModule),
                    AccessPresenterCreator_Factory.create(Preconditions.checkNotNull(factories), operatorServiceProvider, appConfigProvider, mpmServiceWrapperProvider, settingsProvider, eventBusProvider));
            return instance -> ViewActivity_MembersInjector.injectPresenterLoaderLazy(instance, DoubleCheck.lazy(loader));
        }

        @Override
        public ScreenInjector<AboutFragment> aboutComponent(PresenterModule presenterModule, ModuleFactories factories) {
            // The AboutFragment screen is wired to the credentials presenter creator, which needs
            // only the config provider.
            Provider<PresenterLoader<app.main.presenters.CredentialsPresenter>> loader = CredentialsPresenterFactory.create(Preconditions.checkNotNull(presenterModule),
                    CredentialsPresenterCreator_Factory.create(Preconditions.checkNotNull(factories), appConfigProvider));
            return instance -> ViewFragment_MembersInjector.injectPresenterLoaderLazy(instance, DoubleCheck.lazy(loader));
        }

        @Override
        public ScreenInjector<HtmlScreenActivity> htmlScreenComponent(PresenterModule presenterModule, ModuleFactories factories) {
            // The HTML screen's creator takes the operator service, location and bus providers but
            // not the config.
            Provider<PresenterLoader<app.main.presenters.HtmlContentPresenter>> loader = HtmlContentPresenterFactory.create(Preconditions.checkNotNull(presenterModule),
                    HtmlContentPresenterCreator_Factory.create(Preconditions.checkNotNull(factories), operatorServiceProvider, locationProvider, eventBusProvider));
            return instance -> ViewActivity_MembersInjector.injectPresenterLoaderLazy(instance, DoubleCheck.lazy(loader));
        }

        @Override
        public ScreenInjector<InfoFragment> infoComponent(PresenterModule presenterModule, ModuleFactories factories) {
            // The InfoFragment screen is wired to the contacts presenter creator, and the injector
            // below also sets the bus and config on the fragment.
            Provider<PresenterLoader<app.main.presenters.ContactsPresenter>> loader = ContactsPresenterFactory.create(Preconditions.checkNotNull(presenterModule),
                    ContactsPresenterCreator_Factory.create(Preconditions.checkNotNull(factories), operatorServiceProvider, appConfigProvider, eventBusProvider));
            return instance -> {
                ViewFragment_MembersInjector.injectPresenterLoaderLazy(instance, DoubleCheck.lazy(loader));
                InfoFragment_MembersInjector.injectEventBus(instance, eventBusProvider.get());
                InfoFragment_MembersInjector.injectAppConfig(instance, appConfigProvider.get());
            };
        }

        @Override
        public ScreenInjector<ProfileFragment> createPresenterComponent(PresenterModule presenterModule, ModuleFactories factories) {
            // The ProfileFragment creator takes the same five app-level providers as the access
            // screen.
            Provider<PresenterLoader<app.main.presenters.ProfilePresenter>> loader = ProfilePresenterFactory.create(Preconditions.checkNotNull(presenterModule),
                    ProfilePresenterCreator_Factory.create(Preconditions.checkNotNull(factories), operatorServiceProvider, appConfigProvider, mpmServiceWrapperProvider, settingsProvider, eventBusProvider));
            return instance -> ViewFragment_MembersInjector.injectPresenterLoaderLazy(instance, DoubleCheck.lazy(loader));
        }

        @Override
        public ScreenInjector<LoginActivity> loginComponent(PresenterModule presenterModule, ModuleFactories factories) {
            // The only screen creator here that receives utilsProvider.
            Provider<PresenterLoader<com.galvadex.mpmpanel.presenters.LoginContract.LoginPresenter>> loader = LoginContractPresenterFactory.create(Preconditions.checkNotNull(presenterModule),
                    LoginPresenterCreator_Factory.create(Preconditions.checkNotNull(factories), operatorServiceProvider, locationProvider, utilsProvider, appConfigProvider, eventBusProvider));
            return instance -> ViewActivity_MembersInjector.injectPresenterLoaderLazy(instance, DoubleCheck.lazy(loader));
        }

        @Override
        public ScreenInjector<LicenseActivity> licenseComponent(PresenterModule presenterModule, ModuleFactories factories) {
            // The license creator takes the same three app-level providers as the HTML screen.
            Provider<PresenterLoader<app.main.presenters.LicensePresenter>> loader = LicensePresenterFactory.create(Preconditions.checkNotNull(presenterModule),
                    LicensePresenterCreator_Factory.create(Preconditions.checkNotNull(factories), operatorServiceProvider, locationProvider, eventBusProvider));
            return instance -> ViewActivity_MembersInjector.injectPresenterLoaderLazy(instance, DoubleCheck.lazy(loader));
        }

        @Override
        public ScreenInjector<MessagesFragment> newMessagesComponent(PresenterLoaderFactory loaderFactory, MessagesModule module) {
            // Here the creator comes from the caller's MessagesModule through a lambda, which
            // reads the repository, the shared registry and config each time it is invoked.
            Provider<PresenterLoader<app.messages.MessagesPresenter>> loader = MessagesLoaderProvider.create(Preconditions.checkNotNull(loaderFactory),
                    () -> module.provideMessagesPresenterCreator(messagesRepositoryProvider.get(), presenterRegistryProvider.get(), appConfigProvider.get()));
            return instance -> ViewFragment_MembersInjector.injectPresenterLoaderLazy(instance, DoubleCheck.lazy(loader));
        }

        @Override
        public ScreenInjector<ReadMessageActivity> newReadMessageComponent(PresenterLoaderFactory loaderFactory, MessagesModule module) {
            // Like the messages list, but the detail creator takes no presenter registry.
            Provider<PresenterLoader<app.messages.MessageDetailPresenter>> loader = MessageLoaderProvider.create(Preconditions.checkNotNull(loaderFactory),
                    () -> module.provideMessageDetailPresenterCreator(messagesRepositoryProvider.get(), appConfigProvider.get()));
            return instance -> ViewActivity_MembersInjector.injectPresenterLoaderLazy(instance, DoubleCheck.lazy(loader));
        }

        @Override
        public Context getContext() {
            return contextProvider.get();
        }

        @Override
        public MonthlyStatsInjector createStatsSubcomponent(ViewModelFactory presenterModule, StatsModule monthlyStatsModule) {
            Preconditions.checkNotNull(presenterModule);
            Preconditions.checkNotNull(monthlyStatsModule);
            // Both arguments are checked for null before the subcomponent is built; each call
            // makes a new subcomponent whose own providers sit on top of the parent's.
            return new MonthlyStatsSubcomponent(self, presenterModule, monthlyStatsModule);
        }
    }

    /**
     * Owns the monthly statistics presenter providers for one subcomponent instance and reads
     * config, the statistics repository, location and utils from the parent's fields.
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
         * statsDataProvider must be assigned first because ServiceRepositoryFactory.create
         * receives its current value.
         */
        private void initialize(final ViewModelFactory presenterModule, final StatsModule monthlyStatsModule) {
            // Combines the caller's StatsModule with the parent's config, statistics repository
            // and location providers.
            this.statsDataProvider = DoubleCheck.provider(MonthlyStatsFactory_Factory.create(monthlyStatsModule, parent.appConfigProvider, parent.syncServiceProvider, parent.locationProvider));
            this.presenterProvider = DoubleCheck.provider(ServiceRepositoryFactory.create(presenterModule, statsDataProvider));
        }

        /**
         * The presenter loader is handed over as DoubleCheck.lazy of the provider, not as a resolved
         * instance. Utils is resolved from the parent at injection time.
         */
        private MonthlyStatsFragment injectFragment(MonthlyStatsFragment instance) {
            ViewFragment_MembersInjector.injectPresenterLoaderLazy(instance, DoubleCheck.lazy(presenterProvider));
            MonthlyStatsFragment_MembersInjector.injectUtils(instance,parent.utilsProvider.get());
            return instance;
        }

        @Override
        public void inject(MonthlyStatsFragment from) {
            // Returns nothing; the fragment passed in is modified in place.
            injectFragment(from);
        }
    }
}
