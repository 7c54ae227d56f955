// Stand-in for Google Play services' internal native ad options parcel (ads-lite, not served by Maven).
// Written as a SafeParcel (ids 1-6) that ads.binder.NativeAdOptionsParcelCreator reads.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import ads.binder.NativeAdOptionsParcelCreator;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzpl implements Parcelable {
    public static final Parcelable.Creator<zzpl> CREATOR = new NativeAdOptionsParcelCreator();

    public final int versionCode;
    public final boolean returnUrlsForImageAssets;
    public final int imageOrientation;
    public final boolean requestMultipleImages;
    public final int adChoicesPlacement;
    public final zzmu videoOptions;

    public zzpl(int versionCode, boolean returnUrlsForImageAssets, int imageOrientation, boolean requestMultipleImages,
                int adChoicesPlacement, zzmu videoOptions) {
        this.versionCode = versionCode;
        this.returnUrlsForImageAssets = returnUrlsForImageAssets;
        this.imageOrientation = imageOrientation;
        this.requestMultipleImages = requestMultipleImages;
        this.adChoicesPlacement = adChoicesPlacement;
        this.videoOptions = videoOptions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, versionCode);
        SafeParcelWriter.writeBoolean(out, 2, returnUrlsForImageAssets);
        SafeParcelWriter.writeInt(out, 3, imageOrientation);
        SafeParcelWriter.writeBoolean(out, 4, requestMultipleImages);
        SafeParcelWriter.writeInt(out, 5, adChoicesPlacement);
        SafeParcelWriter.writeParcelable(out, 6, videoOptions, flags, false);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
