/*
 * Declares the login and operator-session operations the app calls, from fetching and saving login
 * data to logout and cache clearing. Operations that only act return a Completable, which signals
 * just completion or an error. Lookups return an Observable of the requested value. OperatorModule
 * supplies LoginRepositoryImpl as the implementation.
 */
package app.login;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

import android.content.Context;

import com.galvadex.mpmpanel.models.LoginDataModel;
import com.galvadex.mpmpanel.models.OperatorInfoModel;
import com.galvadex.mpmpanel.models.OperatorLoginInfoModel;

import java.util.HashMap;

import app.main.presenters.ProfilePresenterImpl;


public interface OperatorService {

    public Completable saveSession(String value);

    public Observable<LoginDataModel> fetchLoginData(long expTime, String sessionKey, String sessionValue);

    public Observable<OperatorLoginInfoModel> getLoginInfo(String token);

    public Completable removeOperator(long operatorId);

    public Observable<String> getSessionValue(String token);

    public Observable<Integer> getStatusCode();

    public Observable<Long> getExpireTime();

    public Observable<String> getSessionId();

    public Observable<String> getDeviceId();

    public Completable saveLoginInfo(OperatorLoginInfoModel loginInfo);

    public Completable saveLogin(LoginDataModel loginData);

    /**
     * Unlike the other methods, this one needs an Android Context from the caller.
     */
    public Observable<LoginDataModel> loadLoginData(Context context);

    public Completable clearLoginData();

    public Completable clearOperatorData();

    public Observable<String> getSessionKey();

    public Observable<OperatorInfoModel> getOperatorInfo(long aid);

    public Observable<Integer> getRetryCount();

    public Completable clearCache();

    public Observable<Long> getLastUpdateTime();

    public Completable logout();

    public Completable saveCredentials(String encryptedValue, String encryptedLogin);

    public Observable<OperatorLoginInfoModel> getOperatorLoginInfo2();

    /**
     * The map is keyed by string with untyped values, so callers must cast each entry; its content
     * depends on the AppKillerMode passed.
     */
    public Observable<HashMap<String, Object>> getSettingsMap(ProfilePresenterImpl.AppKillerMode mode);
}
