/*
 * Static conversions from SDK request types into mediation types: an ErrorCode becomes an int
 * code, and a zzjj request becomes a MediationAdRequest.
 */
package ads.binder;

import androidx.annotation.Keep;

import com.google.android.gms.internal.ads.zzjj;

import com.google.ads.mediation.MediationAdRequest;

import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdRequest.Gender;

import java.util.Date;
import java.util.HashSet;

@Keep
public final class MediationHelper {
    public static int toErrorCode(ErrorCode errorCode) {
        switch (errorCode) {
            case INVALID_REQUEST:
                return 1;
            case NETWORK_ERROR:
                return 2;
            case NO_FILL:
                return 3;
            // Any ErrorCode not listed above maps to 0.
            default:
                return 0;
        }
    }

    public static MediationAdRequest toMediationAdRequest(zzjj adRequest, boolean isTesting) {
        HashSet hashSet;
        // The keyword collection is copied into a new HashSet so the result does not share it with
        // the request; a null collection stays null.
        if (adRequest.n != null) {
            hashSet = new HashSet(adRequest.n);
        } else {
            hashSet = null;
        }
        int gender = adRequest.m;
        // A b value of -1 yields a null Date instead of a timestamp. Gender 1 maps to MALE, 2 to
        // FEMALE and anything else to UNKNOWN, so 0 gives UNKNOWN.
        return new MediationAdRequest(adRequest.b == -1L ? null : new Date(adRequest.b), gender != 1 ? gender != 2 ? Gender.UNKNOWN : Gender.FEMALE : Gender.MALE, hashSet, isTesting, adRequest.t);
    }
}
