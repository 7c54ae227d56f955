/*
 * Persists and serves login state for the meter app, and computes a permission completeness score,
 * all as RxJava streams. Store reads are wrapped in deferred Observables and store writes in
 * Completables moved to the io scheduler. Network calls go through the two API wrappers, and the
 * response mapper maps their results. computePermissionAap gives each required permission bit an
 * equal share of 100 and records which features were active into lastPermissionMask under
 * maskLock, and getRetryCount later scores that recorded mask. getAapForType and getSettingsMap
 * combine the live score with the stored percentage, re-check with delayed retries while a cached
 * full score is not yet real, and may save the result back.
 */
package app.login;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableSource;
import retrofit2.Response;
import io.reactivex.rxjava3.schedulers.Schedulers;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.galvadex.mpmdagger.app.config.AppConfig;
import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmpanel.models.ContactModel;
import com.galvadex.mpmpanel.models.LoginDataModel;
import com.galvadex.mpmpanel.models.OperatorInfoModel;
import com.galvadex.mpmpanel.models.OperatorLoginInfoModel;
import com.galvadex.mpmpanel.models.OperatorModel;
import com.galvadex.net.mpm.MPMApiWrapper;
import com.galvadex.net.mpm.OperatorApiWrapper;
import com.galvadex.net.mpm.ResponseEntities;
import com.google.gson.JsonObject;

import app.di.MpmServiceWrapper;
import app.di.RsaEncryptor;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.di2.MpmSettings;
import app.di2.PreferenceStore;

import app.errors.NoLoginDataException;
import app.errors.NoOperatorInfoException;

import app.main.presenters.ProfilePresenterImpl.AppKillerMode;
import app.main.presenters.PermissionPresenterImpl.PermissionType;

import app.mapper.ResponseMapper;




public class LoginRepositoryImpl implements OperatorService {

	/**
	 * Source of the runtime status flags that decide, in computePermissionAap, whether each
	 * permission share is checked against a grant or simply counted as earned.
	 */
	private final MpmServiceWrapper featureFlags;

	/**
	 * Monitor guarding reads and writes of lastPermissionMask, since scoring runs on whichever
	 * thread subscribes.
	 */
	private Integer maskLock = new Integer(0);

	private final MPMApiWrapper mpmApi;

	private final OperatorApiWrapper operatorApi;

	/**
	 * Holds the household id, saved login data, operator login info, permission masks, the login
	 * hash and the stored access percentage used throughout this class.
	 */
	private final PreferenceStore loginStore;

	/**
	 * Holds the encoded login value, the server urls and the permission-set and plugin checks
	 * consulted while scoring.
	 */
	private final MpmSettings configStore;

	private final RsaEncryptor encryptor;

	private final ResponseMapper responseMapper;

	/**
	 * Status mask recorded by the latest computePermissionAap call, with one bit per feature that
	 * was active and so actually checked. It starts at -1, so a getRetryCount before any scoring
	 * passes a mask with all 64 bits set.
	 */
	private long lastPermissionMask = -1;

	private final AppConfig appConfig;

	public LoginRepositoryImpl(MPMApiWrapper mpmApi ,OperatorApiWrapper operatorApi , ResponseMapper modelMapper,  MpmServiceWrapper mpmApiWrapper , PreferenceStore loginStore ,
							   MpmSettings configStore , RsaEncryptor crypto,  AppConfig config ) {
		this.mpmApi = mpmApi;
		this.operatorApi = operatorApi;
		this.responseMapper = modelMapper;
		this.featureFlags =  mpmApiWrapper;
		this.loginStore = loginStore;
		this.configStore = configStore;
		this.encryptor =  crypto;
		this.appConfig = config;
	}

	/**
	 * The recorded mask is copied under the lock when this method is called, not at subscription.
	 * The scoring then runs lazily and itself overwrites lastPermissionMask with a new status
	 * mask.
	 */
	@Override
	public Observable<Integer> getRetryCount() {
		long permissionMask;
		synchronized (maskLock) {
			permissionMask = lastPermissionMask;
		}
		return Observable.fromCallable( () -> computeAapLevel(permissionMask) );
	}

	private ObservableSource<String> savedSecretSingle() throws Throwable {
		return Observable.create(emitter -> emitSavedSecret(emitter));
	}

	/**
	 * Reads back the household id that saveContactInfo stored Base64-encoded and emits it decoded.
	 * A missing or empty value, or one that decodes to no bytes, emits an empty string rather than
	 * an error. The bytes become text in the platform default charset.
	 */
	private void emitSavedSecret(ObservableEmitter<String> emitter) throws Throwable {
		String secretBase64 = loginStore.getHouseholdId();
		String secretRaw = "";
		if(secretBase64 != null && secretBase64.length() > 0) {
			byte[] json_byte = Base64.decode(secretBase64, Base64.DEFAULT);
			if(json_byte != null && json_byte.length > 0)
				secretRaw = new String(json_byte);
		}
		emitter.onNext(secretRaw);
		emitter.onComplete();
	}

	/**
	 * Builds the query string for device requests, always starting with '?', then device id,
	 * URL-encoded model, app id, API key and source in that fixed order. A cfg parameter is
	 * appended only when the upload url has at least three characters, the pattern finds a name
	 * and MD5 is available. Any exception on that path is printed and the base string is still
	 * emitted.
	 */
	private void fillQueryString(ObservableEmitter<String> emitter) throws Throwable {
		String query_str = "";
		query_str += "?";
		query_str += "did=" + MobilePeopleMeter.getDeviceId_2();
		query_str += "&";
		query_str += "model=" + Uri.encode(MobilePeopleMeter.getDeviceModel());
		query_str += "&";
		query_str += "app=" + Uri.encode("org.example.meterapp");
		query_str += "&";
		query_str += "key=" + Uri.encode(appConfig.getApiKey());
		query_str += "&";
		query_str += "source=android";

		String uploadUrl = configStore.getUploadUrl();
		if (uploadUrl != null && uploadUrl.length() >= 3) {
			try {
				// the config file name is taken from the last path segment of the upload url
				Pattern p = Pattern.compile("([\\w\\d]+)[^\\/]+$");
				Matcher matcher = p.matcher(uploadUrl);
				if(matcher.find() && matcher.groupCount() > 0){
					String cfg_file_name = matcher.group(1);
					if(cfg_file_name != null && cfg_file_name.length() > 0){
						MessageDigest md5 = null;
						try {
							md5 = MessageDigest.getInstance("MD5");
						}
						catch (NoSuchAlgorithmException e) {
							e.printStackTrace();
						}
						if (md5 != null) {
							md5.reset();
							// The digest covers the name's bytes in the platform default charset,
							// and the server receives the hex string from bytesToHex rather than
							// the name itself.
							md5.update(cfg_file_name.getBytes());
							byte[] cfg_digest = md5.digest();
							if (cfg_digest != null) {
								String cfg_digest_str = MobilePeopleMeter.bytesToHex(cfg_digest);
								if (cfg_digest_str != null && cfg_digest_str.length() > 0) {
									query_str += "&";
									query_str += "cfg=" + Uri.encode(cfg_digest_str);
								}
							}
						}
					}
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		emitter.onNext(query_str);
		emitter.onComplete();
	}

	/**
	 * The write runs on the io scheduler. A null or empty argument leaves the matching stored
	 * value untouched rather than clearing it.
	 */
	@Override
	public Completable saveCredentials(String deviceId, String userId) {
		// The arguments cross over. userId is stored as the login value, which getSessionKey reads
		// back; deviceId is stored as the household id, which getSessionId reads back.
		return Completable.defer(() -> saveContactInfoCompletable(userId, deviceId)).subscribeOn(Schedulers.io() );
	}

	/**
	 * Mirrors emitSavedSecret for the login value kept in configStore. It emits the decoded text,
	 * or an empty string when nothing is stored.
	 */
	private void emitSavedConfig(ObservableEmitter<String> emitter) throws Throwable {
		String configBase64 = configStore.getLoginValue();
		String configRaw = "";
		if(configBase64 != null && configBase64.length() > 0) {
			byte[] json_byte = Base64.decode(configBase64, Base64.DEFAULT);
			if(json_byte != null && json_byte.length > 0)
				configRaw = new String(json_byte);
		}
		emitter.onNext(configRaw);
		emitter.onComplete();
	}

	/**
	 * Prefers the login data saved by saveLogin. Without it, a logged-in model is synthesized from
	 * the stored upload and time urls plus operator details from the operator_info.json asset,
	 * with fixed placeholders for the license url, the city fields and teleFmCityId 1. If the
	 * upload url is missing or shorter than three characters, the stream fails with
	 * NoLoginDataException instead.
	 */
	private void emitLoginData(Context ctx, ObservableEmitter<LoginDataModel> emitter) throws Throwable {
		LoginDataModel saved = loginStore.getLoginData();
		if(saved == null) {
			String uploadUrl = configStore.getUploadUrl();
			if (uploadUrl != null && uploadUrl.length() >= 3) {
				LoginDataModel result = new LoginDataModel();
				result.uploadUrl = uploadUrl;
				result.timeUrl = configStore.getTimeUrl();
				result.licenseUrl = "";
				result.isLoggedIn = true;
				result.mpmCityId = "";
				result.cityName = "";
				result.teleFmCityId = 1;
				// An unreadable or malformed asset yields an empty or partial map, so operator may
				// stay null and contacts may be empty without failing the stream.
				HashMap<String, Object> opData = parseOperatorJson(ctx);
				if (opData.containsKey("om"))
					result.operator = (OperatorModel) opData.get("om");
				ArrayList<ContactModel> clist = new ArrayList();
				if (opData.containsKey("cm"))
					clist.add((ContactModel) opData.get("cm"));
				result.contacts = clist;
				emitter.onNext(result);
			} else {
				emitter.onError(new NoLoginDataException());
			}
		} else {
			emitter.onNext(saved);
		}
		emitter.onComplete();
	}

	/**
	 * Reads the whole body into one string. The cast expects the response to carry an okhttp
	 * ResponseBody.
	 */
	private static ObservableSource<String> parseRawBody(Response response) throws Throwable {
		return Observable.just(((ResponseBody) response.body()).string());
	}

	/**
	 * Pairs keys with combineLatest results by position. This relies on the same map's keySet and
	 * values iterating in the same order, which getSettingsMap ensures by building a
	 * LinkedHashMap. Example: keys [aapAccess] with data [42] give {aapAccess=42}.
	 */
	private static HashMap<String, Object> zipToMap(HashMap<String, ObservableSource<Object>> zipMap, Object[] zipData) throws Throwable {
		LinkedHashMap<String, Object> map = new LinkedHashMap<>();
		List<String> names = new ArrayList<>(zipMap.keySet());
		for (int i = 0; i < names.size(); i++) {
			String name = names.get(i);
			Object data = zipData[i];
			map.put(name, data);
		}
		return map;
	}

	private final Integer computeAapLevel(long permissionMask) throws Exception {
		return computePermissionAap(permissionMask);
	}

	// an IllegalStateException retries after a short delay, any other error ends the retries
	private static ObservableSource<Long> recoverAll(Observable<Throwable> errors) throws Throwable {
		// Each error is handled on its own through flatMap. A timer tick makes retryWhen
		// resubscribe, while an error emitted here terminates the retried stream.
		return errors.flatMap(e -> recoverFromError(e));
	}

	private ObservableSource<Integer> computeAapLevelSingle( Long permissionMask ) {
		return Observable.fromCallable( () -> computeAapLevelBoxed(permissionMask) );
	}

	/**
	 * For the three AAP modes listed, the map's aapAccess value is saved as the stored access
	 * percentage before the map is re-emitted. Other modes pass the map through unchanged. The map
	 * must hold an integer under aapAccess, because it is unboxed before the mode is checked.
	 */
	private ObservableSource<HashMap<String, Object>> applyAccessLevel(AppKillerMode mode, HashMap<String, Object> map) {
		Observable<HashMap<String, Object>> source = Observable.just(map);
		int aapAccess = (int) map.get("aapAccess");
		if(mode == AppKillerMode.AAP_SETTINGS_TYPE || mode == AppKillerMode.AAP_ACCESS_TYPE || mode == AppKillerMode.AAP_NONE_WITH_SERVICE_TYPE) {
			return saveAapAccess(aapAccess).andThen(source);
		} else {
			return source;
		}
	}

	private ObservableSource<String> queryStringSingle() {
		return Observable.create(emitter -> fillQueryString(emitter));
	}

	private Integer computeAapLevelBoxed( Long permissionMask ) throws Exception {
		return computePermissionAap(permissionMask);
	}

	/**
	 * The request JSON, with version 1 and a millisecond timestamp, is built and encrypted when
	 * this method is called, not when the result is subscribed. The timestamp therefore reflects
	 * the call time. Field names come from AppConfig, and the encrypted string is sent with the
	 * API key and the caller's access level.
	 */
	@Override
	public Observable<LoginDataModel> fetchLoginData(long accessLevel, String secretValue, String configValue ) {

		JsonObject requestJson = new JsonObject();
		requestJson.addProperty(appConfig.getLoginKey(), configValue);
		requestJson.addProperty(appConfig.getHouseholdKey(), secretValue);
		requestJson.addProperty(appConfig.getVersionKey(), Integer.valueOf(1));
		requestJson.addProperty(appConfig.getTimestampKey(), System.currentTimeMillis());

		String encrypted = encryptor.encryptString(requestJson.toString());

		Observable<LoginDataModel> loginDataRequest = mpmApi.client()
			.mpmAuthEnc( appConfig.getApiKey(), accessLevel, encrypted, "org.example.meterapp")
			.flatMap(response -> mapLoginResponse(response));

		return loginDataRequest;
	}

	private ObservableSource<LoginDataModel> loginDataSingle( Context ctx ) {
		return Observable.create(
			emitter -> emitLoginData( ctx ,emitter )
		);
	}

	/**
	 * Deferred, so each subscription re-reads the stored login value.
	 */
	@Override
	public Observable<String> getSessionKey() {
		return Observable.defer( () -> savedConfigSingle() );
	}

	/**
	 * Same positional pairing as zipToMap, typed for a LinkedHashMap argument.
	 */
	private static HashMap<String, Object> zipLinkedToMap(LinkedHashMap<String, ObservableSource<Object>> zipMap, Object[] zipData) throws Throwable {
		LinkedHashMap<String, Object> map = new LinkedHashMap<>();
		List<String> names = new ArrayList<>(zipMap.keySet());
		for (int i = 0; i < names.size(); i++) {
			String name = names.get(i);
			Object data = zipData[i];
			map.put(name, data);
		}
		return map;
	}

	private ObservableSource<OperatorInfoModel> operatorInfoSingle(ResponseEntities.OperatorLoginInfo info) {
		return Observable.just(responseMapper.toOperatorInfoModel(info));
	}

	/**
	 * Sets bit idx in the enabled permission mask with OR, so other bits are kept and repeating
	 * the same index changes nothing. Example: idx 2 with stored mask 0b0001 stores 0b0101.
	 */
	private void enableBitFlag(long idx, CompletableEmitter emitter) throws Throwable {

		long mask = 1 << (int) idx;
		long perm = loginStore.getEnabledPermissionMask();
		loginStore.setEnabledPermissionMask( mask | perm );
		emitter.onComplete();
	}

	/**
	 * Clears urls and the login store through clearAllStoredData, on the io scheduler.
	 */
	@Override
	public Completable logout() {
		return Completable.defer( () -> clearAllStoredDataCompletable() ).subscribeOn(Schedulers.io() );
	}

	/**
	 * Turns the map from buildAapMap into the final percentage, which is normally aapReal. A
	 * service the project mask does not require contributes -1. A required service contributes its
	 * own score from computeAapSingle, where that service bit plus the exact-alarm bit split 100
	 * into two shares of 50. These calls also overwrite lastPermissionMask.
	 */
	private ObservableSource<Integer> resolveAapAccess(HashMap<String, Object> statusData ) {
		int aapCache = 0;
		if(statusData.containsKey("aapCache")) {
			aapCache = ((Long) statusData.get("aapCache")).intValue();
		}

		int aapAccess = 0;
		if(statusData.containsKey("aapReal")) {
			aapAccess = ((Long) statusData.get("aapReal")).intValue();
		}

		long projectPermissionMask = 0;
		if(statusData.containsKey("projectPermissionMask")) {
			projectPermissionMask = (Long) statusData.get("projectPermissionMask");
		}
		long accPermissionMask = 1 << PermissionType.ACC_SERVICE.ordinal();
		Observable<Integer> aapAccData = (projectPermissionMask & accPermissionMask) > 0 ? computeAapSingle(accPermissionMask) : Observable.just(-1);
		long vpnPermissionMask = 1 << PermissionType.VPN_SERVICE.ordinal();
		Observable<Integer> vpnAccData = (projectPermissionMask & vpnPermissionMask) > 0 ? computeAapSingle(vpnPermissionMask) : Observable.just(-1);

		// a cached full access that is not real yet is re-checked until the special services settle
		if( aapCache == 100 && aapCache > aapAccess ) {
			// The counter lives outside the chain, so it keeps counting across the resubscriptions
			// that retryWhen triggers, and this bounds the number of re-checks.
			AtomicInteger counter = new AtomicInteger(0);
			return Observable.combineLatest(aapAccData, vpnAccData, (aapAcc, vpnAcc) -> {
				HashMap<String, Integer> mapping = new HashMap<>();
				mapping.put("aapAccSpecial", aapAcc);
				mapping.put("aapVpnSpecial", vpnAcc);
				mapping.put("c", 0);
				return mapping;
			}).concatMap(specialMapping -> {
				int c = counter.incrementAndGet();
				int aapAccSpecial = 0;
				if(specialMapping.containsKey("aapAccSpecial"))
					aapAccSpecial = specialMapping.get("aapAccSpecial");
				int aapVpnSpecial = 0;
				if(specialMapping.containsKey("aapVpnSpecial"))
					aapVpnSpecial = specialMapping.get("aapVpnSpecial");
				if(aapAccSpecial == -1 && aapVpnSpecial == -1) {
					return getStatusCode();
				}
				if(aapAccSpecial == 100 && aapVpnSpecial == 100)
					return getStatusCode();
				if(c > 10)
					return getStatusCode();
				if(((aapVpnSpecial == -1 || aapVpnSpecial == 100) && aapAccSpecial != -1 && aapAccSpecial != 100) && c > 3)
					return getStatusCode();
				if(aapAccSpecial == -1 && aapVpnSpecial == 100)
					return getStatusCode();
				if(aapVpnSpecial == -1 && aapAccSpecial == 100)
					return getStatusCode();
				return Observable.error( new IllegalStateException() );
			}).retryWhen( err -> recoverAll(err) );
		}
		// Reached when the cached value is not 100 or is no higher than the real one. aapAccess is
		// then aapReal, or 0 if the map lacks it.
		return Observable.just(Integer.valueOf(aapAccess));
	}

	/**
	 * Deferred so stored data is read fresh at each subscription; emitLoginData holds the fallback
	 * and the error case.
	 */
	@Override
	public Observable<LoginDataModel> loadLoginData( Context context ) {
		return Observable.defer(() -> loginDataSingle(context));
	}

	/**
	 * Scores a caller-chosen mask; like every scoring call, it also replaces lastPermissionMask.
	 */
	public Observable<Integer> computeAapSingle( long permissionMask ) {
		return Observable.fromCallable( () -> computeAapLevel(permissionMask) );
	}

	/**
	 * Writes empty strings for the login value and household id, after which getSessionKey and
	 * getSessionId emit empty strings.
	 */
	@Override
	public Completable clearCache() {
		return Completable.defer( () -> clearStoredCredentialsCompletable() ).subscribeOn(Schedulers.io() );
	}

	/**
	 * Emits the access percentage written by saveAapAccess.
	 */
	public Observable<Integer> getStoredAapSingle() {
		return Observable.fromCallable( () -> loginStore.getAccessPercent() );
	}

	/**
	 * Scores the stored default permission mask; getAapForType treats this live score as aapReal.
	 */
	@Override
	public Observable<Integer> getStatusCode() {
		return getExpireTime().flatMap( mask -> computeAapLevelSingle(mask) );
	}

	/**
	 * Requests operator login info for the household and maps it to an OperatorInfoModel; nothing
	 * is stored.
	 */
	@Override
	public Observable<OperatorInfoModel> getOperatorInfo(long householdId) {
		return mpmApi.client()
			.getOperatorLoginInfo( appConfig.getApiKey() , householdId)
			.flatMap( response -> operatorInfoSingle(response) );
	}

	/**
	 * Emits the query string built by fillQueryString, rebuilt at each subscription.
	 */
	@Override
	public Observable<String> getDeviceId() {
		return Observable.defer(() -> queryStringSingle());
	}

	/**
	 * Sets, rather than clears, bit idx of the enabled permission mask, on the io scheduler.
	 */
	@Override
	public Completable removeOperator(long idx) {
		return Completable.defer( () -> enableBitFlagCompletable(idx)).subscribeOn(Schedulers.io() );
	}

	/**
	 * Emits the enabled permission mask that removeOperator adds bits to.
	 */
	@Override
	public Observable<Long> getLastUpdateTime() {
		return Observable.fromCallable( () -> loginStore.getEnabledPermissionMask() );
	}

	/**
	 * Fetches the given url through the MPM client and emits the response body as text.
	 */
	@Override
	public Observable<String> getSessionValue(String url) {
		return mpmApi.client().getRawResponse(url)
			.flatMap(resp -> parseRawBody(resp));
	}

	/**
	 * Emits the stored default permission mask. It is the required-permission set scored by
	 * getStatusCode and passed as projectPermissionMask.
	 */
	@Override
	public Observable<Long> getExpireTime() {
		return Observable.fromCallable( () -> loginStore.getDefaultPermissionMask() );
	}

	/**
	 * Values are widened to Long because resolveAapAccess casts them back from Long; an Integer
	 * stored here would fail those casts.
	 */
	private static HashMap<String, Object> buildAapMap(Integer aapReal, Integer aapCache, Long projectPermissionMask) throws Throwable {
		HashMap<String, Object> statusMap = new HashMap<>();
		statusMap.put("aapReal", (long) aapReal);
		statusMap.put("aapCache", (long) aapCache);
		statusMap.put("projectPermissionMask", projectPermissionMask);
		return statusMap;
	}

	/**
	 * AAP_NONE_WITHOUT_SERVICE_TYPE emits only the stored percentage. Other modes combine the live
	 * score, the stored percentage and the default mask into one map and resolve it. Each source
	 * emits once, so combineLatest yields a single map.
	 */
	public ObservableSource<Integer> getAapForType(AppKillerMode mode) {
		if(mode == AppKillerMode.AAP_NONE_WITHOUT_SERVICE_TYPE) {
			return getStoredAapSingle();
		} else {
			Observable<Integer> statusCodeRx = getStatusCode();
			Observable<Integer> aapCacheRx = getStoredAapSingle();
			Observable<Long> permRx = getExpireTime();
			return Observable.combineLatest(statusCodeRx, aapCacheRx, permRx, (aapReal, aapCache, pp) -> buildAapMap(aapReal, aapCache, pp))
				.concatMap( statusData -> resolveAapAccess(statusData));
		}
	}
	/**
	 * Emits the saved operator login info, or fails with NoOperatorInfoException when none is
	 * stored.
	 */
	private void emitOperatorLoginInfo(ObservableEmitter<OperatorLoginInfoModel> emitter) throws Throwable {
		OperatorLoginInfoModel saved = loginStore.getLoginOperatorInfo();
		if(saved == null) {
			emitter.onError(new NoOperatorInfoException());
		} else {
			emitter.onNext(saved);
		}
		emitter.onComplete();
	}

	@Override
	public Observable<OperatorLoginInfoModel> getOperatorLoginInfo2() {
		return Observable.defer(() -> operatorLoginInfoSingle());
	}

	/**
	 * Looks up operator login info by login value and maps the response; saveLoginInfo does the
	 * storing.
	 */
	@Override
	public Observable<OperatorLoginInfoModel> getLoginInfo(String loginValue) {
		return operatorApi.client()
			.operatorLoginInfo(loginValue)
			.flatMap( response -> Observable.just( responseMapper.toOperatorLoginInfoModel(response) ) );
	}

	/**
	 * Removes only the saved login data, leaving urls, credentials and operator info in place.
	 */
	@Override
	public Completable clearLoginData() {
		return Completable.defer( () -> clearLoginDataCompletable() ).subscribeOn(Schedulers.io() );
	}

	/**
	 * Removes only the saved operator login info, on the io scheduler.
	 */
	@Override
	public Completable clearOperatorData() {
		return Completable.defer( () -> clearOperatorDataCompletable() ).subscribeOn( Schedulers.io() );
	}

	private ObservableSource<OperatorLoginInfoModel> operatorLoginInfoSingle( ) {
		return Observable.create(
			emitter -> emitOperatorLoginInfo( emitter )
		);
	}

	/**
	 * Stores the key as the login hash, which is a separate value from the login value that
	 * getSessionKey reads.
	 */
	@Override
	public Completable saveSession(String sessionKey) {
		return Completable.defer( () -> storeSessionKeyCompletable(sessionKey) ).subscribeOn(Schedulers.io() );
	}

	/**
	 * Stores the server urls first, then the whole model. emitLoginData later prefers this saved
	 * model over its asset fallback.
	 */
	@Override
	public Completable saveLogin(LoginDataModel mpmLogin) {
		return Completable.defer( () -> storeLoginDataCompletable(mpmLogin) ).subscribeOn(Schedulers.io() );
	}

	@Override
	public Completable saveLoginInfo(OperatorLoginInfoModel operatorLoginInfoModel) {
		return Completable.defer( () -> storeOperatorLoginInfoCompletable(operatorLoginInfoModel) ).subscribeOn(Schedulers.io() );
	}

	/**
	 * Emits two maps keyed aapAccess: first the value from selectAapSource, then the value from
	 * getAapForType. The order holds because startWith subscribes accessData first and
	 * settingsData only after it completes. Each map passes through applyAccessLevel, which may
	 * store its value before re-emitting it.
	 */
	@Override
	public Observable<HashMap<String, Object>> getSettingsMap(AppKillerMode mode) {
		ObservableSource<Integer> aapSettingSingle = getAapForType(mode);
		ObservableSource<Integer> aapAccessSingle = selectAapSource(mode);
		// Built as a LinkedHashMap so its key and value orders line up in zipToMap.
		HashMap<String, ObservableSource<Object>> settingsMap = new LinkedHashMap<>();
		settingsMap.put("aapAccess", (ObservableSource<Object>) (ObservableSource<?>) aapSettingSingle);
		LinkedHashMap<String, ObservableSource<Object>> accessMap = new LinkedHashMap<>();
		accessMap.put("aapAccess", (ObservableSource<Object>) (ObservableSource<?>) aapAccessSingle);
		Observable<HashMap<String, Object>> settingsData = Observable.combineLatest(settingsMap.values(), zipData -> {
			return zipToMap(settingsMap, zipData);
		});
		Observable<HashMap<String, Object>> accessData = Observable.combineLatest(accessMap.values(), zipData -> {
			return zipLinkedToMap(accessMap, zipData);
		});
		return (Observable<HashMap<String, Object>>) settingsData.startWith(accessData).flatMap((HashMap<String, Object> statusMap) -> {
			return applyAccessLevel(mode, statusMap);
		});
	}

	/**
	 * Scores how much of the required permission set is satisfied, from 0 to 100. It returns -1
	 * when the service is not running or its settings are not applied. A feature's share counts as
	 * earned either when the feature is inactive, or when it is active and its grant check passes.
	 * Active features also set their bit in the status mask that replaces lastPermissionMask.
	 */
	private Integer computePermissionAap(long permissionMask) {

		// The exact-alarm bit is always added before counting, so that share is always part of the
		// split.
		permissionMask |= 1 << PermissionType.SCHEDULE_EXACT_PERMISSION.ordinal();

		// every required permission contributes an equal share of 100, rounded up
		int permCount = Long.bitCount(permissionMask);
		// Example: three bits give 100 / 3 = 33 with remainder 1, so each share is 34. Three
		// earned shares then sum to 102 and are clamped to 100 below.
		int partPercent = permCount > 0 ? 100 / permCount : 100;
		if (permCount > 0 && 100 % permCount > 0) partPercent++;

		boolean hasIBO = featureFlags.isRunning2();
		long permissionStatusMask = 0;
		// These stay -1 and 0 whenever the branch below is skipped.
		int permissionScore = -1;

		if(hasIBO && featureFlags.isSettingsApplied2()) {
			permissionStatusMask = 0;
			permissionScore = 0;
			long vpnPermFlag = 1 << PermissionType.VPN_SERVICE.ordinal();
			boolean isVpnRequired = (permissionMask & vpnPermFlag) > 0;
			// A share is 0 for a feature whose bit is not required, so it adds nothing whichever
			// branch runs.
			int aapVpnPart = isVpnRequired ? partPercent : 0;

			if(featureFlags.getVpnStatus()) {
				boolean vpnRunning = featureFlags.isVpnServiceRunning();
				// VPN counts when the service is running, or when it is paused and the pause is
				// attributed to the user.
				if(vpnRunning || featureFlags.getVpnPause() && featureFlags.isPausedByUser2()) {
					permissionScore += aapVpnPart;
				}
				permissionStatusMask |= vpnPermFlag;
			} else {
				permissionScore+= aapVpnPart;
			}
			long iboPermFlag = 1 << PermissionType.IBO.ordinal();
			boolean isIboPermRequired = (permissionMask & iboPermFlag) > 0;

			int aaoIboPart = isIboPermRequired ? partPercent : 0;
			if(featureFlags.getIboStatus()) {
				// When the IBO feature is active, its share counts only while its button is
				// disabled.
				if(!featureFlags.isIboButtonEnabled()) {
					permissionScore += aaoIboPart;
				}
				permissionStatusMask |= iboPermFlag;
			} else {
				permissionScore += aaoIboPart;
			}

			long appUsagePermFlag = 1 << PermissionType.APP_USAGE.ordinal();
			boolean isAppUsagePermRequired = (permissionMask & appUsagePermFlag) > 0;

			int aapAppUsagePart = isAppUsagePermRequired ? partPercent : 0;
			if(featureFlags.isMonitorApp2()) {
				if(appConfig.isAppUsageGranted()) {
					permissionScore += aapAppUsagePart;
				}
				permissionStatusMask |= appUsagePermFlag;
			} else {
				permissionScore += aapAppUsagePart;
			}

			long accPermFlag = 1 << PermissionType.ACC_SERVICE.ordinal();
			boolean isAccPermRequired = (permissionMask & accPermFlag) > 0;

			int aapAccPart = isAccPermRequired ? partPercent : 0;
			if(featureFlags.getAccessibilityStatus2()) {
				if(appConfig.isAccessibilityEnabled()) {
					permissionScore += aapAccPart;
				}
				permissionStatusMask |= accPermFlag;
			} else {
				permissionScore += aapAccPart;
			}

			long ltPermFlag = 1 << PermissionType.LOCATION_TRACKER.ordinal();
			boolean isLtPermRequired = (permissionMask & ltPermFlag) > 0;

			int aapLtPart = isLtPermRequired ? partPercent : 0;
			// The location tracker is checked only when permission set 0 is present and the
			// tracker flag is on. It then needs both the tracker enabled and location granted.
			if(configStore.hasPermissions(0) && featureFlags.getLtStatus()) {
				if(appConfig.isLocationTrackerEnabled() && appConfig.isLocationGranted()) {
					permissionScore += aapLtPart;
				}
				permissionStatusMask |= ltPermFlag;
			} else {
				permissionScore += aapLtPart;
			}

			long yandexBrowserPluginPermissionMask = 1 << PermissionType.YANDEX_BROWSER_PLUGIN.ordinal();
			boolean yandexPluginRequired = (permissionMask & yandexBrowserPluginPermissionMask) > 0;

			int yandexPartPercent = yandexPluginRequired ? partPercent : 0;
			if (featureFlags.getYandexBrowserPluginStatus2()) {
				if( configStore.getYandexBrowserPluginInstalled() ) {
					permissionScore += yandexPartPercent;
				}
				permissionStatusMask |= yandexBrowserPluginPermissionMask;
			} else {
				permissionScore += yandexPartPercent;
			}

			long audioPermFlag = 1 << PermissionType.RECORD_AUDIO_PERMISSION.ordinal();
			boolean audioRequired = (permissionMask & audioPermFlag) > 0;

			int audioPartPercent = audioRequired ? partPercent : 0;
			// Audio is checked only when permission set 1 is present and recording is on; its
			// share then needs the record-audio grant.
			if( configStore.hasPermissions(1) && featureFlags.isAudioRecord2()) {
				if( appConfig.isRecordAudioGranted() ) {
					permissionScore += audioPartPercent;
				}
				permissionStatusMask |= audioPermFlag;
			} else {
				permissionScore += audioPartPercent;
			}

			long locationPermFlag = 1 << PermissionType.LOCATION_PERMISSION.ordinal();
			boolean locationRequired = (permissionMask & locationPermFlag) > 0;

			int locationPartPercent = locationRequired ? partPercent : 0;
			if(configStore.hasPermissions( 0 ) && featureFlags.isLocationDataRequired2()) {
				if (appConfig.isLocationGranted()) {
					permissionScore += locationPartPercent;
				}
				permissionStatusMask |= locationPermFlag;
			} else {
				permissionScore += locationPartPercent;
			}

			long exactAlarmPermMask = 1 << PermissionType.SCHEDULE_EXACT_PERMISSION.ordinal();

			boolean scheduleAlarmRequired = (permissionMask & exactAlarmPermMask) > 0;
			int exactAlarmPartPercent = scheduleAlarmRequired ? partPercent : 0;
			// Exact alarm has no status flag. Its share counts only when exact alarms are allowed,
			// and no status bit is recorded for it.
			if( appConfig.isExactAlarmAllowed()) {
				permissionScore += exactAlarmPartPercent;
			}

			if( permissionMask == 0) permissionScore = 100;
			// Rounded-up shares can overshoot 100, hence the clamp.
			if( permissionScore > 100) permissionScore = 100;
		}

		// Recorded under the lock so that getRetryCount copies a whole value.
		synchronized (maskLock) {
			lastPermissionMask = permissionStatusMask;
		}

		return permissionScore;
	}

	/**
	 * Gives the live score for the access and settings modes and the stored percentage for every
	 * other mode.
	 */
	public ObservableSource<Integer> selectAapSource(AppKillerMode mode) {
		if (mode == AppKillerMode.AAP_ACCESS_TYPE || mode == AppKillerMode.AAP_SETTINGS_TYPE)
			return getStatusCode();
		return getStoredAapSingle();
	}

	/**
	 * Stores the value as the access percentage on the io scheduler, where getStoredAapSingle
	 * reads it back.
	 */
	public Completable saveAapAccess(Integer value) {
		return Completable.defer( () -> storeAapValueCompletable(value) ).subscribeOn(Schedulers.io() );
	}

	/**
	 * Emits the decoded household id, which is an empty string when none is stored.
	 */
	@Override
	public Observable<String> getSessionId() {
		return Observable.defer(() -> savedSecretSingle());
	}

	private static Observable<Long> recoverFromError(Throwable e) throws Throwable {
		// Only IllegalStateException, as thrown by the resolveAapAccess re-check, is retried.
		if(e instanceof IllegalStateException) {
			return Observable.timer(500, TimeUnit.MILLISECONDS);
		} else {
			return Observable.error(e);
		}
	}

	private ObservableSource<String> savedConfigSingle() throws Throwable {
		return Observable.create(emitter -> emitSavedConfig(emitter));
	}

	private CompletableSource storeSessionKeyCompletable(String sessionKey) throws Throwable {
		return Completable.create(emitter -> storeSessionKey(sessionKey, emitter));
	}

	private CompletableSource clearLoginDataCompletable() throws Throwable {
		return Completable.create(emitter -> clearLoginData(emitter));
	}

	private CompletableSource clearOperatorDataCompletable() throws Throwable {
		return Completable.create(emitter -> clearOperatorData(emitter));
	}

	private CompletableSource clearAllStoredDataCompletable() throws Throwable {
		return Completable.create(emitter -> clearAllStoredData(emitter));
	}

	/**
	 * Writes empty strings rather than removing keys; emitSavedSecret and emitSavedConfig treat
	 * these as absent and emit empty text.
	 */
	private void clearStoredCredentials(CompletableEmitter emitter) throws Throwable {
		configStore.setLoginValue("");
		loginStore.setHouseholdId("");
		emitter.onComplete();
	}

	private CompletableSource enableBitFlagCompletable(long idx) throws Throwable {
		return Completable.create(emitter -> enableBitFlag(idx, emitter));
	}

	/**
	 * Reads the asset into a buffer sized by available() and decodes it as UTF-8. Any IOException,
	 * including a missing asset, returns null.
	 */
	private String readOperatorInfoJson( Context ctx ) {
		String json = null;
		try {
			InputStream is = ctx.getApplicationContext().getAssets().open("operator_info.json");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			return null;
		}
		return json;
	}

	private CompletableSource clearStoredCredentialsCompletable() throws Throwable {
		return Completable.create(emitter -> clearStoredCredentials(emitter));
	}

	private CompletableSource storeOperatorLoginInfoCompletable(OperatorLoginInfoModel operatorLoginInfoModel) throws Throwable {
		return Completable.create(emitter -> storeOperatorLoginInfo(operatorLoginInfoModel, emitter));
	}

	private CompletableSource saveContactInfoCompletable(String opName, String contactInfo) throws Throwable {
		return Completable.create(emitter -> saveContactInfo(opName, contactInfo, emitter));
	}

	private ObservableSource<LoginDataModel> mapLoginResponse( ResponseEntities.LoginResponse response ) {

		return Observable.just( responseMapper.toLoginDataModel(response) );
	}

	/**
	 * Builds an operator model and one contact from the asset's top-level keys, setting only
	 * fields whose keys exist. The om and cm entries are added only when the text is non-empty and
	 * parses as a JSON object.
	 */
	private HashMap<String, Object> parseOperatorJson( Context ctx ) {
		HashMap<String, Object> resultMap = new HashMap<>();
		try {
			String jsonStr = readOperatorInfoJson(ctx);
			if(jsonStr != null && jsonStr.length() > 0) {
				JSONObject jObj = new JSONObject(jsonStr);
				OperatorModel opModel = new OperatorModel();
				if(jObj.has("name")) opModel.name = jObj.getString("name");
				if(jObj.has("credentials")) opModel.credentials = jObj.getString("credentials");
				if(jObj.has("site")) opModel.site = jObj.getString("site");
				if(jObj.has("address")) opModel.address = jObj.getString("address");
				resultMap.put("om", opModel);
				ContactModel cm = new ContactModel();
				if(jObj.has("email")) cm.email = jObj.getString("email");
				if(jObj.has("phoneNumber")) cm.phoneNumber = jObj.getString("phoneNumber");
				resultMap.put("cm", cm);
			}
		} catch (JSONException ex) {
			// malformed asset data leaves the map incomplete
		}
		return resultMap;
	}

	/**
	 * Server urls go to configStore so emitLoginData's fallback and fillQueryString see them, and
	 * the model goes to the login store.
	 */
	private void storeLoginData(LoginDataModel mpmLogin, CompletableEmitter emitter) throws Throwable {
		configStore.setServerUrls(mpmLogin.uploadUrl, mpmLogin.timeUrl);
		loginStore.setLoginData(mpmLogin);
		emitter.onComplete();
	}

	private CompletableSource storeLoginDataCompletable(LoginDataModel mpmLogin) throws Throwable {
		return Completable.create(emitter -> storeLoginData(mpmLogin, emitter));
	}

	private void storeAapValue(Integer aapValue, CompletableEmitter emitter) throws Throwable {
		loginStore.setAccessPercent(aapValue);
		emitter.onComplete();
	}

	private CompletableSource storeAapValueCompletable(Integer aapValue) throws Throwable {
		return Completable.create(emitter -> storeAapValue(aapValue, emitter));
	}

	private void storeSessionKey(String sessionKey, CompletableEmitter emitter) throws Throwable {
		loginStore.setLoginHash(sessionKey);
		emitter.onComplete();
	}

	/**
	 * Also blanks the server urls, so emitLoginData afterwards has no upload url to fall back on
	 * and fails with NoLoginDataException unless saved login data is found.
	 */
	private void clearAllStoredData( CompletableEmitter emitter) throws Throwable {
		configStore.setServerUrls( "", "" );
		loginStore.clearAll();
		emitter.onComplete();
	}

	private void storeOperatorLoginInfo(OperatorLoginInfoModel operatorLoginInfoModel, CompletableEmitter emitter) throws Throwable {
		loginStore.setLoginOperatorInfo(operatorLoginInfoModel);
		emitter.onComplete();
	}

	/**
	 * Encodes each non-empty value as UTF-8 Base64 without line breaks. opName goes to the login
	 * value and contactInfo to the household id; null or empty values are skipped, not cleared.
	 */
	private void saveContactInfo(String opName, String contactInfo, CompletableEmitter emitter) throws Throwable {
		if(opName != null && opName.length() > 0) {
			String base64_str = Base64.encodeToString(opName.getBytes("UTF-8"), Base64.NO_WRAP);
			configStore.setLoginValue(base64_str);
		}
		if(contactInfo != null && contactInfo.length() > 0){
			String base64_str = Base64.encodeToString(contactInfo.getBytes("UTF-8"), Base64.NO_WRAP);
			loginStore.setHouseholdId(base64_str);
		}
		emitter.onComplete();
	}

	/**
	 * Drops the saved operator login info, after which getOperatorLoginInfo2 fails with
	 * NoOperatorInfoException.
	 */
	private void clearOperatorData(CompletableEmitter emitter) throws Throwable {
		loginStore.clearLoginOperatorInfo();
		emitter.onComplete();
	}

	/**
	 * Drops the saved login data, so loadLoginData falls back to the stored urls and the operator
	 * asset.
	 */
	private void clearLoginData(CompletableEmitter emitter) throws Throwable {
		loginStore.clearLoginData();
		emitter.onComplete();
	}
}
