/*
 * Rebuilds a reward item from a SafeParcelReader object. It reads fields by id until the object's
 * end, then constructs zzaig from a type string and an amount.
 */
package ads.binder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzaig;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class RewardItemParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {

        int objectEnd = SafeParcelReader.validateObjectHeader(parcel);
        String type = null;
        int amount = 0;
        // Field 2 is the type and field 3 the amount. Other ids are skipped, and a missing field
        // keeps null or 0.
        while (parcel.dataPosition() < objectEnd) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    type = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    amount = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Fails the parse unless the position is exactly objectEnd.
        SafeParcelReader.ensureAtEnd(parcel, objectEnd);
        return new zzaig(type, amount);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzaig[size];
    }
}
