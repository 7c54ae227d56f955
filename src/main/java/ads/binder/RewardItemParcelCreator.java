package ads.binder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzaig;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class RewardItemParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {

        // Returns this object's end position; fields are read until the parcel reaches it.
        int validate = SafeParcelReader.validateObjectHeader(parcel);
        String result = null;
        // Fields missing from the parcel keep these defaults: a null string and 0.
        int type = 0;
        while (parcel.dataPosition() < validate) {
            int position = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(position)) {
                case 2:
                    result = SafeParcelReader.createString(parcel, position);
                    break;
                case 3:
                    type = SafeParcelReader.readInt(parcel, position);
                    break;
                default:
                    // Unknown field ids are skipped, so extra fields do not stop the read.
                    SafeParcelReader.skipUnknownField(parcel, position);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, validate);
        return new zzaig(result, type);
    }

    @Override
    public final Object[] newArray(int iSize) {
        return new zzaig[iSize];
    }
}
