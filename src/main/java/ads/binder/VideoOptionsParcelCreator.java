package ads.binder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzmu;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds the object from a field-tagged parcel; each field carries its own id and length.
 */
public final class VideoOptionsParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable$Creator
    public final Object createFromParcel(Parcel parcel) {
        int endPosition = SafeParcelReader.validateObjectHeader(parcel);
        // Any field missing from the parcel keeps its false default.
        boolean startMuted = false;
        boolean customControlsRequested = false;
        boolean clickToExpandRequested = false;
        while (parcel.dataPosition() < endPosition) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    startMuted = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    customControlsRequested = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    clickToExpandRequested = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    // Unknown field ids are skipped rather than rejected.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Confirms the read stopped exactly at the recorded object end.
        SafeParcelReader.ensureAtEnd(parcel, endPosition);
        return new zzmu(startMuted, customControlsRequested, clickToExpandRequested);
    }

    @Override // android.os.Parcelable$Creator
    public final Object[] newArray(int size) {
        return new zzmu[size];
    }
}
