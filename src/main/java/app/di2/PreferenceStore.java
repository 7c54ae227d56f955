/*
 * Persists login, operator and household data in the app's default SharedPreferences under fixed
 * keys, storing model objects as Gson JSON and plain values directly. Every setter and clear
 * method writes with commit, which writes synchronously and ignores the returned result. Operator
 * info is saved together with a timestamp, and getLoginOperatorInfo treats entries older than ten
 * days, or without a timestamp, as expired.
 */
package app.di2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.permissions.PermissionDefaults;

import com.galvadex.mpmpanel.models.LoginDataModel;
import com.galvadex.mpmpanel.models.OperatorLoginInfoModel;
import com.google.gson.Gson;

public class PreferenceStore {
    private static final String PREF_KEY_LOGIN_DATA = "PREF_KEY_LOGIN_DATA";
    private static final String PREF_KEY_LOGIN_OPERATOR_INFO = "PREF_KEY_LOGIN_OPERATOR_INFO";
    private static final String PREF_KEY_LOGIN_OPERATOR_INFO_TIMESTAMP = "PREF_KEY_LOGIN_OPERATOR_INFO_TIMESTAMP";
    private static final String PREF_KEY_HOUSEHOLD_ID_VALUE = "PREF_KEY_HOUSEHOLD_ID_VALUE";
    private static final String PREF_KEY_ACCESS_PERCENT_VALUE = "PREF_KEY_ACCESS_PERCENT_VALUE";
    private static final String PREF_KEY_ENABLED_PERMISSION_MASK = "PREF_KEY_ENABLED_PERMISSION_MASK";
    private static final String PREF_KEY_LOGIN_HASH = "PREF_KEY_LOGIN_HASH";

    private SharedPreferences prefs = null;

    public PreferenceStore(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void clearLoginData() {
        SharedPreferences.Editor editor = prefs.edit();
        // Putting null removes the key in SharedPreferences, so getLoginData returns null
        // afterwards; the hash, household id and operator info are kept.
        editor.putString(PREF_KEY_LOGIN_DATA, null).commit();
    }


    /**
     * Removes every value this store keeps.
     */
    public void clearAll() {
        // Afterwards the getters fall back to their defaults: empty household id, access percent
        // -1, mask 0, null login data, and the expired operator-info model.
        prefs.edit()
                .remove(PREF_KEY_LOGIN_DATA)
                .remove(PREF_KEY_LOGIN_OPERATOR_INFO)
                .remove(PREF_KEY_LOGIN_OPERATOR_INFO_TIMESTAMP)
                .remove(PREF_KEY_HOUSEHOLD_ID_VALUE)
                .remove(PREF_KEY_ACCESS_PERCENT_VALUE)
                .remove(PREF_KEY_ENABLED_PERMISSION_MASK)
                .remove(PREF_KEY_LOGIN_HASH)
                .commit();
    }

    public void clearLoginOperatorInfo() {
        SharedPreferences.Editor editor = prefs.edit();
        // Resetting the timestamp to 0 makes getLoginOperatorInfo treat the entry as expired, so
        // it returns the -1234 model rather than null.
        editor.putString(PREF_KEY_LOGIN_OPERATOR_INFO, null).putLong(PREF_KEY_LOGIN_OPERATOR_INFO_TIMESTAMP, (long) 0).commit();
    }

    public String getHouseholdId() {
        // Returns an empty string, never null, when no id is stored; storing null removes the key
        // and also yields "".
        return prefs.getString(PREF_KEY_HOUSEHOLD_ID_VALUE, "");
    }

    public LoginDataModel getLoginData() {
        String loginDataStr = prefs.getString(PREF_KEY_LOGIN_DATA, null);
        if (loginDataStr != null) {
            // A new Gson is made on each call, and malformed stored JSON makes fromJson throw.
            return new Gson().fromJson(loginDataStr, LoginDataModel.class);
        }
        return null;
    }

    public OperatorLoginInfoModel getLoginOperatorInfo() {
        // A missing timestamp reads as 0, so operator data without one is always treated as
        // expired.
        Long save_time = prefs.getLong(PREF_KEY_LOGIN_OPERATOR_INFO_TIMESTAMP, (long) 0);
        // The limit is 864,000,000 ms, which still fits in an int. Data saved 11 days ago gives
        // 950,400,000 ms, above the limit, so a new model with amount100 of -1234 is returned
        // instead of the stored JSON.
        if (System.currentTimeMillis() - save_time > 10 * 24 * 60 * 60 * 1000) {// 10 days
            OperatorLoginInfoModel model = new OperatorLoginInfoModel();
            model.amount100 = -1234;
            return model;
        }
        String loginOperatrStr = prefs.getString(PREF_KEY_LOGIN_OPERATOR_INFO, null);
        if (loginOperatrStr != null) {
            return new Gson().fromJson(loginOperatrStr, OperatorLoginInfoModel.class);
        }
        // Reached only when the timestamp is within ten days but no JSON string is stored.
        return null;

    }

    public Integer getAccessPercent() {
        // -1 means no percent has been stored.
        return prefs.getInt(PREF_KEY_ACCESS_PERCENT_VALUE, -1);
    }

    public Long getEnabledPermissionMask() {
        return prefs.getLong(PREF_KEY_ENABLED_PERMISSION_MASK, 0L);
    }

    public Long getDefaultPermissionMask() {
        // Comes from PermissionDefaults rather than preferences, so clearAll does not change it.
        return PermissionDefaults.DEFAULT_PERMISSION_MASK;
    }

    public void setHouseholdId(String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREF_KEY_HOUSEHOLD_ID_VALUE, value).commit();
    }

    public void setLoginData(LoginDataModel model) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREF_KEY_LOGIN_DATA, new Gson().toJson(model)).commit();
    }

    public void setLoginHash(String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREF_KEY_LOGIN_HASH, value).commit();
    }

    public void setLoginOperatorInfo(OperatorLoginInfoModel model) {
        SharedPreferences.Editor editor = prefs.edit();
        // The JSON and the timestamp go into one commit, so they are written together and the
        // ten-day window starts at this call.
        editor.putString(PREF_KEY_LOGIN_OPERATOR_INFO, new Gson().toJson(model)).putLong(PREF_KEY_LOGIN_OPERATOR_INFO_TIMESTAMP, System.currentTimeMillis()).commit();
    }

    public void setAccessPercent(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREF_KEY_ACCESS_PERCENT_VALUE, value).commit();
    }

    public void setEnabledPermissionMask(Long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(PREF_KEY_ENABLED_PERMISSION_MASK, value).commit();
    }
}
