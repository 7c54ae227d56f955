// Stand-in for Google Play services' internal reward item parcel (ads-lite, not served by Maven).
// Written as a SafeParcel (2 type, 3 amount) that ads.binder.RewardItemParcelCreator reads.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import ads.binder.RewardItemParcelCreator;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzaig implements Parcelable {
    public static final Parcelable.Creator<zzaig> CREATOR = new RewardItemParcelCreator();

    public final String type;
    public final int amount;

    public zzaig(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeString(out, 2, type, false);
        SafeParcelWriter.writeInt(out, 3, amount);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
