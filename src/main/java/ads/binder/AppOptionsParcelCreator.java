package ads.binder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzmu;
import com.google.android.gms.internal.ads.zzpl;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads the fields of a zzpl from a parcel by field id, so the fields may arrive in any order.
 */
public final class AppOptionsParcelCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new zzpl[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The object end bounds the loop, so fields past it are never read here.
        int objectEnd = SafeParcelReader.validateObjectHeader(parcel);
        // Fields missing from the parcel keep these defaults: 0, false or null.
        zzmu sixth = null;
        int fifth = 0;
        boolean fourth = false;
        int third = 0;
        boolean second = false;
        int first = 0;
        while (parcel.dataPosition() < objectEnd) {
            int header = SafeParcelReader.readHeader(parcel);
            // If an id repeats, its last value wins.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    first = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    second = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    third = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    fourth = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    fifth = SafeParcelReader.readInt(parcel, header);
                    break;
                case 6:
                    sixth = SafeParcelReader.createParcelable(parcel, header, zzmu.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped, so a newer writer with extra fields still parses.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at the object end, so an overrun or truncated object
        // is not accepted silently.
        SafeParcelReader.ensureAtEnd(parcel, objectEnd);
        // The arguments follow field ids 1 to 6 in order.
        return new zzpl(first, second, third, fourth, fifth, sixth);
    }
}
