package ads.binder;

import androidx.annotation.Keep;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.internal.ads.zzjj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Builds {@link zzjj} ad requests from {@link AdRequestInfo}.
 */
@Keep
public final class AdRequestBuilder {

  /**
   * buildAdRequest is static, so this shared instance holds no state that it uses.
   */
  public static final AdRequestBuilder INSTANCE = new AdRequestBuilder();

  protected AdRequestBuilder() {
  }

  /**
   * Returns an AdMob request constructed from the given {@link AdRequestInfo}
   * @param context Context used for the test device check and the calling package lookup
   * @param info ad request pre-builder used to input required values
   * @return an AdMob request constructed from the given {@link AdRequestInfo}
   */
  public static zzjj buildAdRequest(
          final Context context, final AdRequestInfo info) {
    final Date birthday = info.getBirthday();
    // A missing birthday becomes -1. A date one millisecond before the epoch would encode the same
    // way.
    final long birthDate = birthday != null ? birthday.getTime() : -1;
    final String contentUrl = info.getContentUrl();
    final int gender = info.getGender();
    Set<String> keywords = info.getKeywords();
    // An empty keyword set is sent as null, not as an empty list. Other sets are copied, so later
    // changes to the set do not reach the request.
    final List<String> keywordList = !keywords.isEmpty() ?
            Collections.unmodifiableList(new ArrayList<>(keywords)) : null;
    final boolean isTestDevice = info.isTestDevice(context);
    final int tagForChildDirectedTreatment = info.getTagForChildDirectedTreatment();
    final Location location = info.getLocation();
    final Bundle requestBundle = info.getAdapterExtras(AdMobAdapter.class);
    final boolean manualImpressionsEnabled = info.isManualImpressions();
    final String publisherProvidedId = info.getPublisherProvidedId();
    // The values above are read before refresh(). Network extras, custom targeting, category
    // exclusions, the request agent and the families flag are read after it.
    info.refresh();
    final Context applicationContext = context.getApplicationContext();
    final String callerPackage;
    if (applicationContext != null) {
      final String packageName = applicationContext.getPackageName();
      AdClientRegistry.getUtilities();
      // Find the calling package from the current stack trace
      callerPackage = StackTraceUtil.findCallerPackage(Thread.currentThread().getStackTrace(), packageName);
    } else {
      // Without an application context, no caller package is sent.
      callerPackage = null;
    }
    final boolean designedForFamilies = info.isDesignedForFamilies();
    // Build the ad request
    return new zzjj(7, birthDate, requestBundle, gender, keywordList, isTestDevice, tagForChildDirectedTreatment, manualImpressionsEnabled, publisherProvidedId, null, location, contentUrl,

            info.getNetworkExtras(), info.getCustomTargeting(),
            Collections.unmodifiableList(new ArrayList<>(info.getCategoryExclusions())),
            info.getRequestAgent(), callerPackage,
            designedForFamilies);
  }
}
