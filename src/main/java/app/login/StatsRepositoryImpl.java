/*
 * Fetches statistics by combining two stored values into an encrypted request. getSessionKey and
 * sessionKeySource each defer to an Observable that reads one store when subscribed,
 * Base64-decodes the value and emits it once. getStats2 pairs the two values, and
 * buildStatsRequest turns the pair into an encrypted JSON string. requestStats sends that string
 * through the API client and maps the response with StatsMapper.
 */
package app.login;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableSource;

import android.util.Base64;

import com.galvadex.mpmdagger.app.config.AppConfig;
import com.galvadex.mpmpanel.models.StatEntryModel;
import com.galvadex.net.mpm.MPMApiWrapper;
import com.galvadex.net.mpm.ResponseEntities;
import com.google.gson.JsonObject;

import app.di.RsaEncryptor;

import java.util.List;

import app.di2.MpmSettings;
import app.di2.PreferenceStore;

import app.stats.StatsMapper;


public class StatsRepositoryImpl implements StatsRepository {

    private final String TAG = StatsRepositoryImpl.class.getSimpleName();
    private final MPMApiWrapper api;
    private final StatsMapper statsMapper;
    private final PreferenceStore sessionStore;
    private final MpmSettings loginStore;
    private final RsaEncryptor signer;
    private final AppConfig config;

    public StatsRepositoryImpl(MPMApiWrapper api, StatsMapper statsMapper, PreferenceStore sessionStore, MpmSettings loginStore, RsaEncryptor signer, AppConfig config) {
        this.api = api;
        this.statsMapper = statsMapper;
        this.sessionStore = sessionStore;
        this.loginStore = loginStore;
        this.signer = signer;
        this.config = config;
    }

    // Emits the Base64-decoded stored value, or an empty string when nothing is stored.
    private void emitStoredSession(ObservableEmitter<String> emitter) throws Throwable {
        String value = sessionStore.getHouseholdId();
        String result = "";
        // A null or empty stored value skips decoding and yields an empty string; otherwise, for
        // example, a stored "YWJj" would become "abc".
        if (value != null && value.length() > 0) {
            // Malformed Base64 makes decode throw IllegalArgumentException, which
            // Observable.create delivers to the subscriber as onError.
            byte[] resultBytes = Base64.decode(value, Base64.DEFAULT);
            // Bytes become text in the platform default charset.
            if (resultBytes != null && resultBytes.length > 0)
                result = new String(resultBytes);
        }
        // Exactly one value and then completion, which lets combineLatest in getStats2 emit
        // exactly once.
        emitter.onNext(result);
        emitter.onComplete();
    }

    private ObservableSource<String> storedSessionSource() throws Throwable {
        return Observable.create(this::emitStoredSession);
    }

    private void emitStoredLogin(ObservableEmitter<String> emitter) throws Throwable {
        // Same steps as emitStoredSession, applied to the login value from loginStore.
        String value = loginStore.getLoginValue();
        String result = "";
        if (value != null && value.length() > 0) {
            byte[] resultBytes = Base64.decode(value, Base64.DEFAULT);
            if (resultBytes != null && resultBytes.length > 0)
                result = new String(resultBytes);
        }
        emitter.onNext(result);
        emitter.onComplete();
    }

    private ObservableSource<String> storedLoginSource() throws Throwable {
        return Observable.create(this::emitStoredLogin);
    }

    public Observable<String> sessionKeySource() {
        // defer builds a fresh source for each subscriber, so every subscription reads the store's
        // current value rather than one captured when this method was called.
        return Observable.defer(this::storedSessionSource);
    }

    // Builds the JSON request body and returns it encrypted.
    private String buildStatsRequest(String sessionKey, String login) throws Throwable {
        JsonObject jObj = new JsonObject();
        // Here sessionKey holds the decoded login value from getSessionKey and login holds the
        // decoded household id from sessionKeySource, in the order combineLatest passes them.
        jObj.addProperty(config.getLoginField(), sessionKey);
        jObj.addProperty(config.getHouseholdField(), login);
        jObj.addProperty(config.getVersionField(), 1);
        // The current time makes each request body differ, even when the stored values are
        // identical.
        jObj.addProperty(config.getTimestampField(), System.currentTimeMillis());
        String rawReq = jObj.toString();
        // Only the encrypted string leaves this method; the raw JSON is not kept.
        return signer.encryptString(rawReq);
    }

    private ObservableSource<List<StatEntryModel>> mapStatsResponse(ResponseEntities.GetStatsResponse res) throws Throwable {
        // Wraps the mapped list built from the response's stat field in a one-item Observable for
        // flatMap.
        return Observable.just(statsMapper.mapStats(res.stat));
    }

    private ObservableSource<List<StatEntryModel>> requestStats(long maxId, int entityId, int minutes, int count, String encoded) throws Throwable {
        // The client key from config and the four query arguments go out alongside the encrypted
        // body, and each response is mapped as it arrives.
        return api.client().getStats(config.getClientKey(), maxId, entityId, minutes, count, encoded)
                .flatMap(this::mapStatsResponse);
    }

    @Override
    public Observable<List<StatEntryModel>> getStats2(long maxId, int entityId, int minutes, int count) {
        // The request is sent only after both stored values are available; an error from either
        // store or from encryption ends the stream before any request is made.
        return Observable.combineLatest(getSessionKey(), sessionKeySource(), this::buildStatsRequest)
                .concatMap(encoded -> requestStats(maxId, entityId, minutes, count, encoded));
    }

    @Override
    public Observable<String> getSessionKey() {
        // Reads loginStore's login value, not the session store, at subscription time.
        return Observable.defer(this::storedLoginSource);
    }

}
