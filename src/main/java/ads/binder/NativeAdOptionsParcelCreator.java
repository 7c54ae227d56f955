/*
 * Rebuilds a zzpl native ad options object from a SafeParcel-encoded parcel. Fields are read in a
 * loop keyed by field id, not by position, so they may arrive in any order, and a field that is
 * absent keeps its default.
 */
package ads.binder;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzmu;
import com.google.android.gms.internal.ads.zzpl;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class NativeAdOptionsParcelCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new zzpl[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads the object header and returns the parcel position where this object's data ends,
        // which bounds the loop below.
        int objectEnd = SafeParcelReader.validateObjectHeader(parcel);
        // Defaults for absent fields are null video options, numeric zero and false.
        zzmu videoOptions = null;
        int adChoicesPlacement = 0;
        boolean requestMultipleImages = false;
        int imageOrientation = 0;
        boolean returnUrlsForImageAssets = false;
        int versionCode = 0;
        // Each pass reads one field header, and the id inside it picks the field; for example, id
        // 3 reads imageOrientation as an int, and id 6 builds nested video options from their own
        // creator.
        while (parcel.dataPosition() < objectEnd) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    returnUrlsForImageAssets = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    imageOrientation = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    requestMultipleImages = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    adChoicesPlacement = SafeParcelReader.readInt(parcel, header);
                    break;
                case 6:
                    videoOptions = SafeParcelReader.createParcelable(parcel, header, zzmu.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped using the length in their header, so a parcel
                    // carrying extra fields still decodes.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if reading did not stop exactly at the object end, which catches a field length
        // that disagrees with the data.
        SafeParcelReader.ensureAtEnd(parcel, objectEnd);
        return new zzpl(versionCode, returnUrlsForImageAssets, imageOrientation, requestMultipleImages, adChoicesPlacement, videoOptions);
    }
}
