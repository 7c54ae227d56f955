/*
 * Holds the targeting of one ad request in mutable fields. Its collections and bundles are created
 * once and handed out live, so callers change them in place rather than replace them. The keyword
 * and category-exclusion sets keep insertion order, the test-device set has no order, and
 * duplicates collapse in all three. Nothing in this class sets the child-directed tag, manual
 * impressions, publisher id, request agent or designed-for-families, so they keep their field
 * defaults: -1, false, null, null and false.
 */
package ads.binder;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The targeting of one ad request, as the app sets it; AdRequestBuilder turns it into a request
 * parcel.
 */
public final class AdRequestInfo {

    private Date birthday;
    private String contentUrl;
    /**
     * Starts at 0, which getGender documents as unknown.
     */
    private int gender;
    private final Set<String> keywords = new LinkedHashSet<>();
    private final Set<String> testDevices = new HashSet<>();
    /**
     * Starts at -1, meaning unspecified.
     */
    private int tagForChildDirectedTreatment = -1;
    private Location location;
    /**
     * Keyed by adapter class name, the same key getAdapterExtras looks up.
     */
    private final Map<String, Bundle> adapterExtras = new HashMap<>();
    private boolean manualImpressions;
    private String publisherProvidedId;
    private final Bundle networkExtras = new Bundle();
    private final Bundle customTargeting = new Bundle();
    private final Set<String> categoryExclusions = new LinkedHashSet<>();
    private String requestAgent;
    private boolean designedForFamilies;

    public final Date getBirthday() {
        return birthday;
    }

    public final void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public final String getContentUrl() {
        return contentUrl;
    }

    public final void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    /** 0 unknown, 1 male, 2 female. */
    public final int getGender() {
        return gender;
    }

    public final void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Returns the live set, so a caller's changes show in any later read.
     */
    public final Set<String> getKeywords() {
        return keywords;
    }

    public final void addKeyword(String keyword) {
        keywords.add(keyword);
    }

    /** A device is a test device when its Android id was added with addTestDevice. */
    public final boolean isTestDevice(Context context) {
        // Reads the Android id through Settings.Secure on every call. The result is true only if
        // that exact string was added through addTestDevice.
        return testDevices.contains(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public final void addTestDevice(String deviceId) {
        testDevices.add(deviceId);
    }

    /** -1 unspecified, 0 not child-directed, 1 child-directed. */
    public final int getTagForChildDirectedTreatment() {
        return tagForChildDirectedTreatment;
    }

    public final Location getLocation() {
        return location;
    }

    public final void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Returns null when no bundle is stored under the given class's name.
     */
    public final Bundle getAdapterExtras(Class<?> adapterClass) {
        return adapterExtras.get(adapterClass.getName());
    }

    public final boolean isManualImpressions() {
        return manualImpressions;
    }

    public final String getPublisherProvidedId() {
        return publisherProvidedId;
    }

    /** Nothing here is derived from other values, so there is nothing to bring up to date. */
    public final void refresh() {
    }

    public final Bundle getNetworkExtras() {
        return networkExtras;
    }

    public final Bundle getCustomTargeting() {
        return customTargeting;
    }

    /**
     * Hands out the live ordered set, typed as a Collection.
     */
    public final Collection<String> getCategoryExclusions() {
        return categoryExclusions;
    }

    public final String getRequestAgent() {
        return requestAgent;
    }

    public final boolean isDesignedForFamilies() {
        return designedForFamilies;
    }
}
