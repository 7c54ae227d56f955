package ads.binder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzmu;

import k2.ParcelReader;

/**
 * Rebuilds the object from a field-tagged parcel; each field carries its own id and length.
 */
public final class ExtrasParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable$Creator
    public final Object createFromParcel(Parcel parcel) {
        int endPosition = ParcelReader.readObjectEnd(parcel);
        // Any field missing from the parcel keeps its false default.
        boolean shouldWriteContext = false;
        boolean handleError = false;
        boolean disableIsolatedStorage = false;
        while (parcel.dataPosition() < endPosition) {
            int gmID = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(gmID)) {
                case 2:
                    shouldWriteContext = ParcelReader.readBoolean(parcel, gmID);
                    break;
                case 3:
                    handleError = ParcelReader.readBoolean(parcel, gmID);
                    break;
                case 4:
                    disableIsolatedStorage = ParcelReader.readBoolean(parcel, gmID);
                    break;
                default:
                    // Unknown field ids are skipped rather than rejected.
                    ParcelReader.skipField(parcel, gmID);
                    break;
            }
        }
        // Confirms the read stopped exactly at the recorded object end.
        ParcelReader.checkObjectEnd(parcel, endPosition);
        return new zzmu(shouldWriteContext, handleError, disableIsolatedStorage);
    }

    @Override // android.os.Parcelable$Creator
    public final Object[] newArray(int i) {
        return new zzmu[i];
    }
}
