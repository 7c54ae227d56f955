// Stand-in for Google Play services' internal video options parcel (ads-lite, not served by Maven).
// Three flags, written as a SafeParcel (ids 2-4) that ads.binder.VideoOptionsParcelCreator reads.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import ads.binder.VideoOptionsParcelCreator;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzmu implements Parcelable {
    public static final Parcelable.Creator<zzmu> CREATOR = new VideoOptionsParcelCreator();

    public final boolean startMuted;
    public final boolean customControlsRequested;
    public final boolean clickToExpandRequested;

    public zzmu(boolean startMuted, boolean customControlsRequested, boolean clickToExpandRequested) {
        this.startMuted = startMuted;
        this.customControlsRequested = customControlsRequested;
        this.clickToExpandRequested = clickToExpandRequested;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeBoolean(out, 2, startMuted);
        SafeParcelWriter.writeBoolean(out, 3, customControlsRequested);
        SafeParcelWriter.writeBoolean(out, 4, clickToExpandRequested);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
