/*
 * Builds the StatsRepository. createStatsRepository passes its six collaborators to a new
 * StatsRepositoryImpl and returns it through the interface; it keeps no state, so every call gives
 * a new instance.
 */
package app.login;

import com.galvadex.mpmdagger.app.config.AppConfig;
import com.galvadex.net.mpm.MPMApiWrapper;

import app.di.RsaEncryptor;

import app.di2.MpmSettings;
import app.di2.PreferenceStore;

import app.stats.StatsMapper;

public class StatsRepositoryModule {

    public StatsRepository createStatsRepository(MPMApiWrapper api,
                                                 StatsMapper statsMapper,
                                                 PreferenceStore lastLoginStore,
                                                 MpmSettings loginInfoStore,
                                                 RsaEncryptor signer,
                                                 AppConfig config) {

        // Position matters: lastLoginStore fills the PreferenceStore slot and loginInfoStore fills
        // the MpmSettings slot.
        return new StatsRepositoryImpl (api, statsMapper, lastLoginStore, loginInfoStore, signer, config);
    }
}
