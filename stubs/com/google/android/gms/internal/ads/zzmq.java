// Stand-in for Google Play services' internal search ad request parcel (ads-lite, not served by Maven).
// The layer only passes it along and reads it back through CREATOR; it carries no fields here.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzmq implements Parcelable {
    public static final Parcelable.Creator<zzmq> CREATOR = new Parcelable.Creator<zzmq>() {
        @Override
        public zzmq createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                SafeParcelReader.skipUnknownField(parcel, SafeParcelReader.readHeader(parcel));
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new zzmq();
        }

        @Override
        public zzmq[] newArray(int size) {
            return new zzmq[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        SafeParcelWriter.finishObjectHeader(out, SafeParcelWriter.beginObjectHeader(out));
    }
}
