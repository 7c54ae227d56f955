// Stand-in for Google Play services' internal ad request parcel (ads-lite, not served by Maven).
// Holds the 18 values AdRequestBuilder gathers; written as a SafeParcel that AdRequestCreator reads.
package com.google.android.gms.internal.ads;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import ads.binder.AdRequestCreator;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

public final class zzjj implements Parcelable {
    public static final Parcelable.Creator<zzjj> CREATOR = new AdRequestCreator();

    public final int versionCode;
    /** Birthday in milliseconds, -1 when unknown. */
    public final long b;
    public final Bundle extras;
    /** Gender: 1 male, 2 female, else unknown. */
    public final int m;
    /** Keywords, null when there are none. */
    public final List<String> n;
    public final boolean isTestDevice;
    public final int tagForChildDirectedTreatment;
    public final boolean manualImpressionsEnabled;
    public final String publisherProvidedId;
    public final zzmq searchAdRequest;
    /** Location, may be null. */
    public final Location t;
    public final String contentUrl;
    public final Bundle networkExtras;
    public final Bundle customTargeting;
    public final List<String> categoryExclusions;
    public final String requestAgent;
    public final String requestPackage;
    public final boolean isDesignedForFamilies;

    public zzjj(int versionCode, long birthday, Bundle extras, int gender, List<String> keywords, boolean isTestDevice,
                int tagForChildDirectedTreatment, boolean manualImpressionsEnabled, String publisherProvidedId,
                zzmq searchAdRequest, Location location, String contentUrl, Bundle networkExtras, Bundle customTargeting,
                List<String> categoryExclusions, String requestAgent, String requestPackage, boolean isDesignedForFamilies) {
        this.versionCode = versionCode;
        this.b = birthday;
        this.extras = extras;
        this.m = gender;
        this.n = keywords;
        this.isTestDevice = isTestDevice;
        this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
        this.manualImpressionsEnabled = manualImpressionsEnabled;
        this.publisherProvidedId = publisherProvidedId;
        this.searchAdRequest = searchAdRequest;
        this.t = location;
        this.contentUrl = contentUrl;
        this.networkExtras = networkExtras;
        this.customTargeting = customTargeting;
        this.categoryExclusions = categoryExclusions;
        this.requestAgent = requestAgent;
        this.requestPackage = requestPackage;
        this.isDesignedForFamilies = isDesignedForFamilies;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, versionCode);
        SafeParcelWriter.writeLong(out, 2, b);
        SafeParcelWriter.writeBundle(out, 3, extras, false);
        SafeParcelWriter.writeInt(out, 4, m);
        SafeParcelWriter.writeStringList(out, 5, n, false);
        SafeParcelWriter.writeBoolean(out, 6, isTestDevice);
        SafeParcelWriter.writeInt(out, 7, tagForChildDirectedTreatment);
        SafeParcelWriter.writeBoolean(out, 8, manualImpressionsEnabled);
        SafeParcelWriter.writeString(out, 9, publisherProvidedId, false);
        SafeParcelWriter.writeParcelable(out, 10, searchAdRequest, flags, false);
        SafeParcelWriter.writeParcelable(out, 11, t, flags, false);
        SafeParcelWriter.writeString(out, 12, contentUrl, false);
        SafeParcelWriter.writeBundle(out, 13, networkExtras, false);
        SafeParcelWriter.writeBundle(out, 14, customTargeting, false);
        SafeParcelWriter.writeStringList(out, 15, categoryExclusions, false);
        SafeParcelWriter.writeString(out, 16, requestAgent, false);
        SafeParcelWriter.writeString(out, 17, requestPackage, false);
        SafeParcelWriter.writeBoolean(out, 18, isDesignedForFamilies);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
