/*
 * Adapts StatsRepositoryModule to the Factory interface. It keeps the module and one Provider per
 * createStatsRepository argument. get reads each provider once and hands the values to the static
 * provideStatsRepository, which calls the module and throws if it returns null. Nothing is cached
 * here, so each get builds a new repository unless a wrapper such as DoubleCheck memoizes it.
 */
package app.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.galvadex.mpmdagger.app.config.AppConfig;
import com.galvadex.net.mpm.MPMApiWrapper;

import app.di.RsaEncryptor;

import app.di2.MpmSettings;
import app.di2.PreferenceStore;

import app.stats.StatsMapper;

import javax.inject.Provider;


public final class StatsRepositoryModule_ProvideFactory implements Factory<StatsRepository> {


    private final StatsRepositoryModule module;
    private final Provider<MPMApiWrapper> apiWrapperProvider;
    private final Provider<StatsMapper> statsMapperProvider;
    /**
     * Supplies the PreferenceStore argument, which StatsRepositoryImpl reads for the household id.
     */
    private final Provider<PreferenceStore> sessionStoreProvider;
    /**
     * Supplies the MpmSettings argument, which StatsRepositoryImpl reads for the login value.
     */
    private final Provider<MpmSettings> loginStoreProvider;
    private final Provider<RsaEncryptor> signerProvider;
    private final Provider<AppConfig> configProvider;



    public StatsRepositoryModule_ProvideFactory(StatsRepositoryModule module,
                                                Provider<MPMApiWrapper> apiWrapperProvider,
                                                Provider<StatsMapper> statsMapperProvider,
                                                Provider<PreferenceStore> sessionStoreProvider,
                                                Provider<MpmSettings> loginStoreProvider,
                                                Provider<RsaEncryptor> signerProvider,
                                                Provider<AppConfig> configProvider) {
        this.module = module;
        this.apiWrapperProvider = apiWrapperProvider;
        this.statsMapperProvider = statsMapperProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.loginStoreProvider = loginStoreProvider;
        this.signerProvider = signerProvider;
        this.configProvider = configProvider;
    }


    /**
     * Takes the same arguments, in the same order, as the constructor.
     */
    public static StatsRepositoryModule_ProvideFactory create(StatsRepositoryModule module, Provider<MPMApiWrapper> apiWrapperProvider, Provider<StatsMapper> statsMapperProvider, Provider<PreferenceStore> sessionStoreProvider, Provider<MpmSettings> loginStoreProvider, Provider<RsaEncryptor> signerProvider, Provider<AppConfig> configProvider) {
        return new StatsRepositoryModule_ProvideFactory(module, apiWrapperProvider, statsMapperProvider, sessionStoreProvider, loginStoreProvider, signerProvider, configProvider);
    }

    /**
     * Static, so a caller that already holds every dependency can build the repository without
     * providers; checkNotNullFromProvides throws NullPointerException on a null result.
     */
    public static StatsRepository provideStatsRepository(StatsRepositoryModule module, MPMApiWrapper api, StatsMapper statsMapper, PreferenceStore sessionStore, MpmSettings loginStore, RsaEncryptor signer, AppConfig config) {
        return Preconditions.checkNotNullFromProvides(module.createStatsRepository(api, statsMapper, sessionStore, loginStore, signer, config));
    }

    @Override
    public StatsRepository get() {
        // Providers are queried in parameter order on every call; if one throws, the module is
        // never called.
        return provideStatsRepository(module, apiWrapperProvider.get(), statsMapperProvider.get(), sessionStoreProvider.get(), loginStoreProvider.get(), signerProvider.get(), configProvider.get() );
    }
}
