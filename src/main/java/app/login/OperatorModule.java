/*
 * Builds the OperatorService used by the login code. createOperator passes all eight
 * collaborators, in the same order, to a new LoginRepositoryImpl and returns it through the
 * interface; it keeps no state, so each call yields a new instance.
 */
package app.login;

import com.galvadex.mpmdagger.app.config.AppConfig;
import com.galvadex.net.mpm.MPMApiWrapper;
import com.galvadex.net.mpm.OperatorApiWrapper;

import app.di.MpmServiceWrapper;
import app.di.RsaEncryptor;

import app.di2.MpmSettings;
import app.di2.PreferenceStore;

import app.mapper.ResponseMapper;

public class OperatorModule {

    public OperatorService createOperator(MPMApiWrapper api,
                                          OperatorApiWrapper operatorApi,
                                          ResponseMapper mapper, MpmServiceWrapper store, PreferenceStore sessionStore, MpmSettings loginStore, RsaEncryptor signer, AppConfig config) {
        return new LoginRepositoryImpl(api, operatorApi, mapper, store, sessionStore, loginStore, signer, config);
    }
}
