package ads.binder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzmu;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds the object from a field-tagged parcel; each field carries its own id and length.
 */
public final class ExtrasParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable$Creator
    public final Object createFromParcel(Parcel parcel) {
        int endPosition = SafeParcelReader.validateObjectHeader(parcel);
        // Any field missing from the parcel keeps its false default.
        boolean shouldWriteContext = false;
        boolean handleError = false;
        boolean disableIsolatedStorage = false;
        while (parcel.dataPosition() < endPosition) {
            int gmID = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(gmID)) {
                case 2:
                    shouldWriteContext = SafeParcelReader.readBoolean(parcel, gmID);
                    break;
                case 3:
                    handleError = SafeParcelReader.readBoolean(parcel, gmID);
                    break;
                case 4:
                    disableIsolatedStorage = SafeParcelReader.readBoolean(parcel, gmID);
                    break;
                default:
                    // Unknown field ids are skipped rather than rejected.
                    SafeParcelReader.skipUnknownField(parcel, gmID);
                    break;
            }
        }
        // Confirms the read stopped exactly at the recorded object end.
        SafeParcelReader.ensureAtEnd(parcel, endPosition);
        return new zzmu(shouldWriteContext, handleError, disableIsolatedStorage);
    }

    @Override // android.os.Parcelable$Creator
    public final Object[] newArray(int i) {
        return new zzmu[i];
    }
}
