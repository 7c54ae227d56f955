/*
 * Adapts OperatorModule to the Factory interface so a dependency graph can obtain an
 * OperatorService on demand. It holds the module plus one Provider per argument of createOperator.
 * Each get pulls a value from every provider and passes them, in order, to the static
 * provideOperator, which calls the module and rejects a null result. The factory stores no result,
 * so caching is left to a wrapper such as DoubleCheck.
 */
package app.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.galvadex.mpmdagger.app.config.AppConfig;
import com.galvadex.net.mpm.MPMApiWrapper;
import com.galvadex.net.mpm.OperatorApiWrapper;

import app.di.MpmServiceWrapper;
import app.di.RsaEncryptor;

import app.di2.MpmSettings;
import app.di2.PreferenceStore;

import app.mapper.ResponseMapper;

import javax.inject.Provider;


public final class OperatorModule_ProvideFactory implements Factory<OperatorService> {

    private final OperatorModule module;
    private final Provider<MPMApiWrapper> apiWrapperProvider;
    private final Provider<OperatorApiWrapper> operatorApiWrapperProvider;
    /**
     * Despite its name, supplies the ResponseMapper passed as createOperator's mapper argument.
     */
    private final Provider<ResponseMapper> sessionCacheProvider;
    private final Provider<MpmServiceWrapper> storeProvider;
    /**
     * Supplies the PreferenceStore passed as sessionStore; the next field supplies the MpmSettings
     * passed as loginStore.
     */
    private final Provider<PreferenceStore> loginStoreProvider;
    private final Provider<MpmSettings> loginInfoProvider;
    private final Provider<RsaEncryptor> signerProvider;
    private final Provider<AppConfig> configProvider;

    public OperatorModule_ProvideFactory(OperatorModule module, Provider<MPMApiWrapper> apiWrapperProvider, Provider<OperatorApiWrapper> operatorApiWrapperProvider, Provider<ResponseMapper> sessionCacheProvider, Provider<MpmServiceWrapper> storeProvider, Provider<PreferenceStore> loginStoreProvider, Provider<MpmSettings> loginInfoProvider, Provider<RsaEncryptor> signerProvider, Provider<AppConfig> configProvider) {
        this.module = module;
        this.apiWrapperProvider = apiWrapperProvider;
        this.operatorApiWrapperProvider = operatorApiWrapperProvider;
        this.sessionCacheProvider = sessionCacheProvider;
        this.storeProvider = storeProvider;
        this.loginStoreProvider = loginStoreProvider;
        this.loginInfoProvider = loginInfoProvider;
        this.signerProvider = signerProvider;
        this.configProvider = configProvider;
    }

    /**
     * Static counterpart of the constructor, taking the same arguments in the same order.
     */
    public static OperatorModule_ProvideFactory create(OperatorModule module, Provider<MPMApiWrapper> apiWrapperProvider, Provider<OperatorApiWrapper> operatorApiWrapperProvider, Provider<ResponseMapper> sessionCacheProvider, Provider<MpmServiceWrapper> storeProvider, Provider<PreferenceStore> loginStoreProvider, Provider<MpmSettings> loginInfoProvider, Provider<RsaEncryptor> signerProvider, Provider<AppConfig> configProvider) {
        return new OperatorModule_ProvideFactory(module, apiWrapperProvider, operatorApiWrapperProvider, sessionCacheProvider, storeProvider, loginStoreProvider, loginInfoProvider, signerProvider, configProvider);
    }

    public static OperatorService provideOperator(OperatorModule instance, MPMApiWrapper api, OperatorApiWrapper operatorApi, ResponseMapper mapper, MpmServiceWrapper store, PreferenceStore sessionStore, MpmSettings loginStore, RsaEncryptor signer, AppConfig config) {
        // checkNotNullFromProvides throws NullPointerException if createOperator returns null, so
        // callers never receive null.
        return Preconditions.checkNotNullFromProvides(instance.createOperator(api, operatorApi, mapper, store, sessionStore, loginStore, signer, config));
    }

    @Override
    public OperatorService get() {
        // Every call queries all eight providers afresh in parameter order; a provider that throws
        // stops the build before the module is reached.
        return provideOperator(module, apiWrapperProvider.get(), operatorApiWrapperProvider.get(), sessionCacheProvider.get(), storeProvider.get(), loginStoreProvider.get(), loginInfoProvider.get(), signerProvider.get(), configProvider.get());
    }
}
