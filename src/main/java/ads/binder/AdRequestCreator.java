package ads.binder;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzjj;
import com.google.android.gms.internal.ads.zzmq;

import java.util.ArrayList;

import parcel.ParcelReader;

/**
 * Rebuilds a zzjj from a parcel holding a series of tagged fields. Each field id from 1 to 18
 * feeds one constructor argument.
 */
public final class AdRequestCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    // end marks where this object's fields stop, and the loop never reads past it.
    int end = ParcelReader.validateObjectHeader(parcel);
    // Any field missing from the parcel keeps its default here: zero, false or null.
    int version = 0;
    long birthday = 0;
    Bundle extras = null;
    int gender = 0;
    ArrayList<String> keywords = null;
    boolean location = false;
    int tagForChildDirectedTreatment = 0;
    boolean manualImpressions = false;
    String publisherProvidedId = null;
    zzmq contentUrl = null;
    Location location_obj = null;
    String birthdayStr = null;
    Bundle networkExtras = null;
    Bundle customTargeting = null;
    ArrayList<String> categoryExclusions = null;
    String requestAgent = null;
    String callerPackage = null;
    boolean designedForFamilies = false;
    while (parcel.dataPosition() < end) {
      int field = ParcelReader.readHeader(parcel);
      switch (ParcelReader.getFieldId(field)) {
        case 1: version = ParcelReader.readInt(parcel, field); break;
        case 2: birthday = ParcelReader.readLong(parcel, field); break;
        case 3: extras = ParcelReader.readBundle(parcel, field); break;
        case 4: gender = ParcelReader.readInt(parcel, field); break;
        case 5: keywords = ParcelReader.readStringList(parcel, field); break;
        case 6: location = ParcelReader.readBoolean(parcel, field); break;
        case 7: tagForChildDirectedTreatment = ParcelReader.readInt(parcel, field); break;
        case 8: manualImpressions = ParcelReader.readBoolean(parcel, field); break;
        case 9: publisherProvidedId = ParcelReader.readString(parcel, field); break;
        case 10: contentUrl = ParcelReader.readParcelable(parcel, field, zzmq.CREATOR); break;
        case 11: location_obj = ParcelReader.readParcelable(parcel, field, Location.CREATOR); break;
        case 12: birthdayStr = ParcelReader.readString(parcel, field); break;
        case 13: networkExtras = ParcelReader.readBundle(parcel, field); break;
        case 14: customTargeting = ParcelReader.readBundle(parcel, field); break;
        case 15: categoryExclusions = ParcelReader.readStringList(parcel, field); break;
        case 16: requestAgent = ParcelReader.readString(parcel, field); break;
        case 17: callerPackage = ParcelReader.readString(parcel, field); break;
        case 18: designedForFamilies = ParcelReader.readBoolean(parcel, field); break;
        // Unknown field ids are skipped rather than rejected, so a parcel with extra fields still
        // reads.
        default: ParcelReader.skipUnknownField(parcel, field); break;
      }
    }
    ParcelReader.finishObject(parcel, end);
    // Arguments follow field ids 1 to 18 in order. AdRequestBuilder puts the test-device flag in
    // slot 6 and the content URL string in slot 12.
    return new zzjj(version, birthday, extras, gender, keywords, location, tagForChildDirectedTreatment, manualImpressions, publisherProvidedId, contentUrl, location_obj, birthdayStr, networkExtras, customTargeting, categoryExclusions, requestAgent, callerPackage, designedForFamilies);
  }

  @Override
  public final Object[] newArray(int size) {
    // Slots start as null until the caller fills them.
    return new zzjj[size];
  }
}
