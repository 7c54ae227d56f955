package app.login;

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

import app.main.presenters.MainPresenter4.AppKillerMode;
import app.main.presenters.PermissionPresenterImpl.PermissionType;

import app.mapper.ResponseMapper;

import b5.g_2;

import y4.b_2;
import y4.c_2;
import y4.f_2;
import y4.l_2;
import y4.m_2;
import y4.o_2;

import y6.t_2;

public class LoginRepositoryImpl implements OperatorService {

	private final MpmServiceWrapper featureFlags;

	private Integer maskLock = new Integer(0);

	private final MPMApiWrapper mpmApi;

	private final OperatorApiWrapper operatorApi;

	private final PreferenceStore loginStore;

	private final MpmSettings configStore;

	private final RsaEncryptor encryptor;

	private final ResponseMapper responseMapper;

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

	@Override
	public l_2<Integer> getRetryCount() {
		long permissionMask;
		// The mask is read under the lock that computePermissionAap writes under, so the value is
		// never half-updated.
		synchronized (maskLock) {
			permissionMask = lastPermissionMask;
		}
		return l_2.G( () -> computeAapLevel(permissionMask) );
	}

	private o_2<String> savedSecretSingle() throws Throwable {
		return l_2.p(emitter -> emitSavedSecret(emitter));
	}

	private void emitSavedSecret(m_2<String> emitter) throws Throwable {
		String secretBase64 = loginStore.getHouseholdId();
		String secretRaw = "";
		// A missing or empty stored value emits "" rather than an error.
		if(secretBase64 != null && secretBase64.length() > 0) {
			byte[] json_byte = Base64.decode(secretBase64, Base64.DEFAULT);
			if(json_byte != null && json_byte.length > 0)
				secretRaw = new String(json_byte);
		}
		emitter.c(secretRaw);
		emitter.a();
	}

	private void fillQueryString(m_2<String> emitter) throws Throwable {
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
		// URLs shorter than 3 characters skip the cfg parameter. A failure in the regex or the
		// digest also just leaves it off.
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
							md5.update(cfg_file_name.getBytes());
							// cfg carries the MD5 of the file name, converted by bytesToHex, not
							// the name itself.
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
		emitter.c(query_str);
		emitter.a();
	}

	@Override
	public b_2 saveCredentials(String deviceId, String userId) {
		// The arguments cross over. userId is stored as the login value, which getSessionKey reads
		// back; deviceId is stored as the household id, which getSessionId2 reads back.
		return b_2.e(() -> saveContactInfoCompletable(userId, deviceId)).j( r5.a_2.b() );
	}

	private void emitSavedConfig(m_2<String> emitter) throws Throwable {
		String configBase64 = configStore.getLoginValue();
		String configRaw = "";
		if(configBase64 != null && configBase64.length() > 0) {
			byte[] json_byte = Base64.decode(configBase64, Base64.DEFAULT);
			if(json_byte != null && json_byte.length > 0)
				configRaw = new String(json_byte);
		}
		emitter.c(configRaw);
		emitter.a();
	}

	private void emitLoginData(Context ctx, m_2<LoginDataModel> emitter) throws Throwable {
		LoginDataModel saved = loginStore.getLoginData();
		// With no saved login data, a model is built from the configured upload URL and the
		// bundled operator_info.json. Without an upload URL of at least 3 characters, the result
		// is NoLoginDataException.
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
				HashMap<String, Object> opData = parseOperatorJson(ctx);
				// These entries are absent when the asset is missing or empty, leaving operator
				// unset and contacts empty.
				if (opData.containsKey("om"))
					result.operator = (OperatorModel) opData.get("om");
				ArrayList<ContactModel> clist = new ArrayList();
				if (opData.containsKey("cm"))
					clist.add((ContactModel) opData.get("cm"));
				result.contacts = clist;
				emitter.c(result);
			} else {
				emitter.onError(new NoLoginDataException());
			}
		} else {
			emitter.c(saved);
		}
		emitter.a();
	}

	private static o_2<String> parseRawBody(t_2 response) throws Throwable {
		return l_2.K(((ResponseBody) response.a()).string());
	}

	/**
	 * zipData must follow the key order of zipMap. getSettingsMap passes a LinkedHashMap and zips
	 * its values(), so index i in both refers to the same entry.
	 */
	private static HashMap<String, Object> zipToMap(HashMap<String, o_2<Object>> zipMap, Object[] zipData) throws Throwable {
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
	private static o_2<Long> recoverAll(l_2<Throwable> errors) throws Throwable {
		return errors.L(e -> recoverFromError(e));
	}

	private o_2<Integer> computeAapLevelSingle( Long permissionMask ) {
		return l_2.G( () -> computeAapLevelBoxed(permissionMask) );
	}

	private o_2<HashMap<String, Object>> applyAccessLevel(AppKillerMode mode, HashMap<String, Object> map) {
		l_2<HashMap<String, Object>> source = l_2.K(map);
		// The map must hold an Integer under "aapAccess". A missing entry fails on unboxing.
		int aapAccess = (int) map.get("aapAccess");
		// For these three modes, the value is saved as the stored access percent before the map is
		// passed on.
		if(mode == AppKillerMode.AAP_SETTINGS_TYPE || mode == AppKillerMode.AAP_ACCESS_TYPE || mode == AppKillerMode.AAP_NONE_WITH_SERVICE_TYPE) {
			return saveAapAccess(aapAccess).c(source);
		} else {
			return source;
		}
	}

	private o_2<String> queryStringSingle() {
		return l_2.p(emitter -> fillQueryString(emitter));
	}

	private Integer computeAapLevelBoxed( Long permissionMask ) throws Exception {
		return computePermissionAap(permissionMask);
	}

	@Override
	public l_2<LoginDataModel> fetchLoginData(long accessLevel, String secretValue, String configValue ) {

		// The whole request, including the current time in milliseconds, is encrypted as one JSON
		// string. The key names come from AppConfig.
		JsonObject requestJson = new JsonObject();
		requestJson.addProperty(appConfig.getConfigValueKey(), configValue);
		requestJson.addProperty(appConfig.getSecretValueKey(), secretValue);
		requestJson.addProperty(appConfig.getFlagKey(), Integer.valueOf(1));
		requestJson.addProperty(appConfig.getTimestampKey(), System.currentTimeMillis());

		String encrypted = encryptor.encryptString(requestJson.toString());

		l_2<LoginDataModel> loginDataRequest = mpmApi.client()
			.mpmAuthEnc( appConfig.getApiKey(), accessLevel, encrypted, "org.example.meterapp")
			.z(response -> mapLoginResponse(response));

		return loginDataRequest;
	}

	private o_2<LoginDataModel> loginDataSingle( Context ctx ) {
		return l_2.p(
			emitter -> emitLoginData( ctx ,emitter )
		);
	}

	@Override
	public l_2<String> getSessionKey() {
		return l_2.q( () -> savedConfigSingle() );
	}

	private static HashMap<String, Object> zipLinkedToMap(LinkedHashMap<String, o_2<Object>> zipMap, Object[] zipData) throws Throwable {
		LinkedHashMap<String, Object> map = new LinkedHashMap<>();
		List<String> names = new ArrayList<>(zipMap.keySet());
		for (int i = 0; i < names.size(); i++) {
			String name = names.get(i);
			Object data = zipData[i];
			map.put(name, data);
		}
		return map;
	}

	private o_2<OperatorInfoModel> operatorInfoSingle(ResponseEntities.OperatorLoginInfo info) {
		return l_2.K(responseMapper.toOperatorInfoModel(info));
	}

	private void enableBitFlag(long idx, c_2 emitter) throws Throwable {

		// This sets bit idx in the stored enabled mask and keeps the bits already set. idx 3 gives
		// 8, so a stored 5 becomes 13.
		long mask = 1 << (int) idx;
		long perm = loginStore.getEnabledPermissionMask();
		loginStore.setEnabledPermissionMask( mask | perm );
		emitter.a();
	}

	@Override
	public b_2 logout() {
		return b_2.e( () -> clearAllStoredDataCompletable() ).j( r5.a_2.b() );
	}

	private o_2<Integer> resolveAapAccess(HashMap<String, Object> statusData ) {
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
		// -1 marks a special service that the project mask does not require. The rules below treat
		// -1 as settled.
		l_2<Integer> aapAccData = (projectPermissionMask & accPermissionMask) > 0 ? computeAapSingle(accPermissionMask) : l_2.K(-1);
		long vpnPermissionMask = 1 << PermissionType.VPN_SERVICE.ordinal();
		l_2<Integer> vpnAccData = (projectPermissionMask & vpnPermissionMask) > 0 ? computeAapSingle(vpnPermissionMask) : l_2.K(-1);

		// a cached full access that is not real yet is re-checked until the special services settle
		if( aapCache == 100 && aapCache > aapAccess ) {
			// The counter is held outside the chain so the attempt count carries across repeated
			// attempts.
			AtomicInteger counter = new AtomicInteger(0);
			return l_2.j(aapAccData, vpnAccData, (aapAcc, vpnAcc) -> {
				HashMap<String, Integer> mapping = new HashMap<>();
				mapping.put("aapAccSpecial", aapAcc);
				mapping.put("aapVpnSpecial", vpnAcc);
				mapping.put("c", 0);
				return mapping;
			}).n(specialMapping -> {
				int c = counter.incrementAndGet();
				int aapAccSpecial = 0;
				if(specialMapping.containsKey("aapAccSpecial"))
					aapAccSpecial = specialMapping.get("aapAccSpecial");
				int aapVpnSpecial = 0;
				if(specialMapping.containsKey("aapVpnSpecial"))
					aapVpnSpecial = specialMapping.get("aapVpnSpecial");
				// Each rule below ends the re-check with a fresh score from getStatusCode. That
				// happens when neither service is required, both are at 100, more than 10 attempts
				// have run, accessibility is still short after 3 attempts while VPN is settled, or
				// one service is at 100 and the other is not required.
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
				// Any other combination raises IllegalStateException, which recoverFromError turns
				// into a 500 ms wait.
				return l_2.w( new IllegalStateException() );
			}).R( err -> recoverAll(err) );
		}
		// Outside the cached-100 case, the fresh score from aapReal is returned as is. Missing
		// keys count as 0.
		return l_2.K(Integer.valueOf(aapAccess));
	}

	@Override
	public l_2<LoginDataModel> loadLoginData( Context context ) {
		return l_2.q(() -> loginDataSingle(context));
	}

	public l_2<Integer> computeAapSingle( long permissionMask ) {
		return l_2.G( () -> computeAapLevel(permissionMask) );
	}

	@Override
	public b_2 clearCache() {
		return b_2.e( () -> clearStoredCredentialsCompletable() ).j( r5.a_2.b() );
	}

	public l_2<Integer> getStoredAapSingle() {
		return l_2.G( () -> loginStore.getAccessPercent() );
	}

	@Override
	public l_2<Integer> getStatusCode() {
		// This scores against the default permission mask. getRetryCount instead uses the mask
		// recorded by the last score.
		return getExpireTime().z( mask -> computeAapLevelSingle(mask) );
	}

	@Override
	public l_2<OperatorInfoModel> getOperatorInfo(long householdId) {
		return mpmApi.client()
			.getOperatorLoginInfo( appConfig.getApiKey() , householdId)
			.z( response -> operatorInfoSingle(response) );
	}

	@Override
	public l_2<String> getDeviceId() {
		return l_2.q(() -> queryStringSingle());
	}

	@Override
	public b_2 removeOperator(long idx) {
		return b_2.e( () -> enableBitFlagCompletable(idx)).j( r5.a_2.b() );
	}

	@Override
	public l_2<Long> getLastUpdateTime() {
		return l_2.G( () -> loginStore.getEnabledPermissionMask() );
	}

	@Override
	public l_2<String> getSessionValue(String url) {
		return mpmApi.client().getRawResponse(url)
			.z(resp -> parseRawBody(resp));
	}

	@Override
	public l_2<Long> getExpireTime() {
		return l_2.G( () -> loginStore.getDefaultPermissionMask() );
	}

	private static HashMap<String, Object> buildAapMap(Integer aapReal, Integer aapCache, Long projectPermissionMask) throws Throwable {
		HashMap<String, Object> statusMap = new HashMap<>();
		// These are stored as long because resolveAapAccess casts these entries to Long. An
		// Integer here would fail that cast.
		statusMap.put("aapReal", (long) aapReal);
		statusMap.put("aapCache", (long) aapCache);
		statusMap.put("projectPermissionMask", projectPermissionMask);
		return statusMap;
	}

	public o_2<Integer> getAapForType(AppKillerMode mode) {
		if(mode == AppKillerMode.AAP_NONE_WITHOUT_SERVICE_TYPE) {
			// This mode only reads the stored percent. The other modes also compute a fresh score,
			// which resolveAapAccess may re-check.
			return getStoredAapSingle();
		} else {
			l_2<Integer> statusCodeRx = getStatusCode();
			l_2<Integer> aapCacheRx = getStoredAapSingle();
			l_2<Long> permRx = getExpireTime();
			return l_2.k(statusCodeRx, aapCacheRx, permRx, (aapReal, aapCache, pp) -> buildAapMap(aapReal, aapCache, pp))
				.n( statusData -> resolveAapAccess(statusData));
		}
	}
	private void emitOperatorLoginInfo(m_2<OperatorLoginInfoModel> emitter) throws Throwable {
		OperatorLoginInfoModel saved = loginStore.getLoginOperatorInfo();
		if(saved == null) {
			emitter.onError(new NoOperatorInfoException());
		} else {
			emitter.c(saved);
		}
		emitter.a();
	}

	@Override
	public l_2<OperatorLoginInfoModel> getOperatorLoginInfo2() {
		return l_2.q(() -> operatorLoginInfoSingle());
	}

	@Override
	public l_2<OperatorLoginInfoModel> getLoginInfo(String loginValue) {
		return l_2.K(  new OperatorLoginInfoModel() );
	}

	@Override
	public b_2 clearLoginData() {
		return b_2.e( () -> clearLoginDataCompletable() ).j( r5.a_2.b() );
	}

	private o_2<OperatorLoginInfoModel> operatorLoginInfoSingle( ) {
		return l_2.p(
			emitter -> emitOperatorLoginInfo( emitter )
		);
	}

	@Override
	public b_2 saveSession(String sessionKey) {
		return b_2.e( () -> storeSessionKeyCompletable(sessionKey) ).j( r5.a_2.b() );
	}

	@Override
	public b_2 saveLogin(LoginDataModel mpmLogin) {
		return b_2.e( () -> storeLoginDataCompletable(mpmLogin) ).j( r5.a_2.b() );
	}

	@Override
	public b_2 saveOperatorLoginInfo(OperatorLoginInfoModel operatorLoginInfoModel) {
		return b_2.e( () -> storeOperatorLoginInfoCompletable(operatorLoginInfoModel) ).j( r5.a_2.b() );
	}

	@Override
	public l_2<HashMap<String, Object>> getSettingsMap(AppKillerMode mode) {
		o_2<Integer> aapSettingSingle = getAapForType(mode);
		o_2<Integer> aapAccessSingle = selectAapSource(mode);
		HashMap<String, o_2<Object>> settingsMap = new LinkedHashMap<>();
		settingsMap.put("aapAccess", (o_2<Object>) (o_2<?>) aapSettingSingle);
		LinkedHashMap<String, o_2<Object>> accessMap = new LinkedHashMap<>();
		accessMap.put("aapAccess", (o_2<Object>) (o_2<?>) aapAccessSingle);
		l_2<HashMap<String, Object>> settingsData = l_2.h(settingsMap.values(), zipData -> {
			return zipToMap(settingsMap, zipData);
		});
		l_2<HashMap<String, Object>> accessData = l_2.h(accessMap.values(), zipData -> {
			return zipLinkedToMap(accessMap, zipData);
		});
		return (l_2<HashMap<String, Object>>) settingsData.V(accessData).z((HashMap<String, Object> statusMap) -> {
			return applyAccessLevel(mode, statusMap);
		});
	}

	private Integer computePermissionAap(long permissionMask) {

		// The exact-alarm bit is always forced in. So permCount is at least 1, and the exact-alarm
		// share is always part of the total.
		permissionMask |= 1 << PermissionType.SCHEDULE_EXACT_PERMISSION.ordinal();

		// every required permission contributes an equal share of 100, rounded up
		int permCount = Long.bitCount(permissionMask);
		// With 3 required bits, 100 / 3 gives 33 and the remainder adds 1, so each share is 34.
		// Three granted shares make 102, and the clamp below brings that back to 100.
		int partPercent = permCount > 0 ? 100 / permCount : 100;
		if (permCount > 0 && 100 % permCount > 0) partPercent++;

		boolean hasIBO = featureFlags.isRunning2();
		long permissionStatusMask = 0;
		// The score stays -1 and the status mask stays 0 unless the service is running and its
		// settings are applied. In that case callers get -1, not a percentage.
		int permissionScore = -1;

		if(hasIBO && featureFlags.isSettingsApplied2()) {
			permissionStatusMask = 0;
			permissionScore = 0;
			long vpnPermFlag = 1 << PermissionType.VPN_SERVICE.ordinal();
			boolean isVpnRequired = (permissionMask & vpnPermFlag) > 0;
			int aapVpnPart = isVpnRequired ? partPercent : 0;

			// Each block below follows the same rule. When a feature is switched on, its share
			// counts only if it is actually granted, and its flag goes into the status mask. When
			// it is switched off, its share counts as granted and no flag is recorded.
			if(featureFlags.getVpnStatus()) {
				boolean vpnRunning = featureFlags.isVpnServiceRunning();
				// && binds tighter than ||. So the VPN share counts when the service runs, or when
				// pausing is enabled and the user paused it.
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
				// The IBO share counts only while the button is not enabled.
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
			// When hasPermissions(0) is false, the location tracker share is credited as granted
			// even if the feature is on.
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
			// Exact alarms have no feature switch. This share counts only when alarms are allowed,
			// and its flag never enters the status mask.
			if( appConfig.isExactAlarmAllowed()) {
				permissionScore += exactAlarmPartPercent;
			}

			if( permissionMask == 0) permissionScore = 100;
			if( permissionScore > 100) permissionScore = 100;
		}

		// This is written under the same lock getRetryCount reads under. getRetryCount feeds this
		// status mask back in as the required set, so it scores only the features that were
		// switched on at the last computation.
		synchronized (maskLock) {
			lastPermissionMask = permissionStatusMask;
		}

		return permissionScore;
	}

	public o_2<Integer> selectAapSource(AppKillerMode mode) {
		// These two modes take a fresh score; all other modes take the stored percent.
		if (mode == AppKillerMode.AAP_ACCESS_TYPE || mode == AppKillerMode.AAP_SETTINGS_TYPE)
			return getStatusCode();
		return getStoredAapSingle();
	}

	public b_2 saveAapAccess(Integer value) {
		return b_2.e( () -> storeAapValueCompletable(value) ).j( r5.a_2.b() );
	}

	@Override
	public l_2<String> getSessionId2() {
		return l_2.q(() -> savedSecretSingle());
	}

	private static l_2<Long> recoverFromError(Throwable e) throws Throwable {
		if(e instanceof IllegalStateException) {
			return l_2.c0(500, TimeUnit.MILLISECONDS);
		} else {
			return l_2.w(e);
		}
	}

	private o_2<String> savedConfigSingle() throws Throwable {
		return l_2.p(emitter -> emitSavedConfig(emitter));
	}

	private f_2 storeSessionKeyCompletable(String sessionKey) throws Throwable {
		return b_2.d(emitter -> storeSessionKey(sessionKey, emitter));
	}

	private f_2 clearLoginDataCompletable() throws Throwable {
		return b_2.d(emitter -> clearLoginData(emitter));
	}

	private f_2 clearAllStoredDataCompletable() throws Throwable {
		return b_2.d(emitter -> clearAllStoredData(emitter));
	}

	/**
	 * Only the two values that saveCredentials writes are cleared; login data and server URLs
	 * stay.
	 */
	private void clearStoredCredentials(c_2 emitter) throws Throwable {
		configStore.setLoginValue("");
		loginStore.setHouseholdId("");
		emitter.a();
	}

	private f_2 enableBitFlagCompletable(long idx) throws Throwable {
		return b_2.d(emitter -> enableBitFlag(idx, emitter));
	}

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
			// A missing asset or a read error gives null, which parseOperatorJson treats like an
			// empty file.
			return null;
		}
		return json;
	}

	private f_2 clearStoredCredentialsCompletable() throws Throwable {
		return b_2.d(emitter -> clearStoredCredentials(emitter));
	}

	private f_2 storeOperatorLoginInfoCompletable(OperatorLoginInfoModel operatorLoginInfoModel) throws Throwable {
		return b_2.d(emitter -> storeOperatorLoginInfo(operatorLoginInfoModel, emitter));
	}

	private f_2 saveContactInfoCompletable(String opName, String contactInfo) throws Throwable {
		return b_2.d(emitter -> saveContactInfo(opName, contactInfo, emitter));
	}

	private o_2<LoginDataModel> mapLoginResponse( ResponseEntities.LoginResponse response ) {

		return l_2.K( responseMapper.toLoginDataModel(response) );
	}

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

	private void storeLoginData(LoginDataModel mpmLogin, c_2 emitter) throws Throwable {
		// The URLs also go to configStore. That is where emitLoginData's fallback and the cfg
		// query parameter read the upload URL.
		configStore.setServerUrls(mpmLogin.uploadUrl, mpmLogin.timeUrl);
		loginStore.setLoginData(mpmLogin);
		emitter.a();
	}

	private f_2 storeLoginDataCompletable(LoginDataModel mpmLogin) throws Throwable {
		return b_2.d(emitter -> storeLoginData(mpmLogin, emitter));
	}

	private void storeAapValue(Integer aapValue, c_2 emitter) throws Throwable {
		loginStore.setAccessPercent(aapValue);
		emitter.a();
	}

	private f_2 storeAapValueCompletable(Integer aapValue) throws Throwable {
		return b_2.d(emitter -> storeAapValue(aapValue, emitter));
	}

	private void storeSessionKey(String sessionKey, c_2 emitter) throws Throwable {
		loginStore.setLoginHash(sessionKey);
		emitter.a();
	}

	private void clearAllStoredData( c_2 emitter) throws Throwable {
		// Unlike clearCache, this also blanks the server URLs that the fallback in emitLoginData
		// reads.
		configStore.setServerUrls( "", "" );
		loginStore.clearAll();
		emitter.a();
	}

	private void storeOperatorLoginInfo(OperatorLoginInfoModel operatorLoginInfoModel, c_2 emitter) throws Throwable {
		loginStore.setLoginOperatorInfo(operatorLoginInfoModel);
		emitter.a();
	}

	private void saveContactInfo(String opName, String contactInfo, c_2 emitter) throws Throwable {
		// A null or empty argument leaves the previously stored value in place. Both values are
		// stored as UTF-8 Base64 without line breaks.
		if(opName != null && opName.length() > 0) {
			String base64_str = Base64.encodeToString(opName.getBytes("UTF-8"), Base64.NO_WRAP);
			configStore.setLoginValue(base64_str);
		}
		if(contactInfo != null && contactInfo.length() > 0){
			String base64_str = Base64.encodeToString(contactInfo.getBytes("UTF-8"), Base64.NO_WRAP);
			loginStore.setHouseholdId(base64_str);
		}
		emitter.a();
	}

	private void clearLoginData(c_2 emitter) throws Throwable {
		loginStore.clearLoginData();
		emitter.a();
	}
}
