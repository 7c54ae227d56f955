/*
 * Rebuilds a zzjj ad request from a SafeParcelable parcel. It reads the parcel's header to find
 * where the object ends, then reads tagged fields one at a time until that position, in whatever
 * order they were written. Each field id maps to one constructor argument. Ids that are not
 * recognised are skipped, and unsent fields keep their defaults.
 */
package ads.binder;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzjj;
import com.google.android.gms.internal.ads.zzmq;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AdRequestCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    // Returns the absolute parcel position where this object's data ends, which bounds the read
    // loop below.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // These defaults stand for any field the parcel omits; an absent birthday stays 0, whereas
    // AdRequestBuilder writes -1 when no birthday is set.
    int version = 0;
    long birthday = 0;
    Bundle extras = null;
    int gender = 0;
    ArrayList<String> keywords = null;
    boolean isTestDevice = false;
    int tagForChildDirectedTreatment = 0;
    boolean manualImpressions = false;
    String publisherProvidedId = null;
    zzmq searchAdRequest = null;
    Location location = null;
    String contentUrl = null;
    Bundle networkExtras = null;
    Bundle customTargeting = null;
    ArrayList<String> categoryExclusions = null;
    String requestAgent = null;
    String callerPackage = null;
    boolean designedForFamilies = false;
    // Fields may come in any order or be missing. For example, a parcel holding only ids 1 and 4
    // yields a request with version and gender set and every other value at its default.
    while (parcel.dataPosition() < end) {
      int field = SafeParcelReader.readHeader(parcel);
      // The header packs the field id with its size, so the id is extracted before dispatch while
      // the full header is still passed to each reader.
      switch (SafeParcelReader.getFieldId(field)) {
        case 1: version = SafeParcelReader.readInt(parcel, field); break;
        case 2: birthday = SafeParcelReader.readLong(parcel, field); break;
        case 3: extras = SafeParcelReader.createBundle(parcel, field); break;
        case 4: gender = SafeParcelReader.readInt(parcel, field); break;
        case 5: keywords = SafeParcelReader.createStringList(parcel, field); break;
        case 6: isTestDevice = SafeParcelReader.readBoolean(parcel, field); break;
        case 7: tagForChildDirectedTreatment = SafeParcelReader.readInt(parcel, field); break;
        case 8: manualImpressions = SafeParcelReader.readBoolean(parcel, field); break;
        case 9: publisherProvidedId = SafeParcelReader.createString(parcel, field); break;
        case 10: searchAdRequest = SafeParcelReader.createParcelable(parcel, field, zzmq.CREATOR); break;
        case 11: location = SafeParcelReader.createParcelable(parcel, field, Location.CREATOR); break;
        case 12: contentUrl = SafeParcelReader.createString(parcel, field); break;
        case 13: networkExtras = SafeParcelReader.createBundle(parcel, field); break;
        case 14: customTargeting = SafeParcelReader.createBundle(parcel, field); break;
        case 15: categoryExclusions = SafeParcelReader.createStringList(parcel, field); break;
        case 16: requestAgent = SafeParcelReader.createString(parcel, field); break;
        case 17: callerPackage = SafeParcelReader.createString(parcel, field); break;
        case 18: designedForFamilies = SafeParcelReader.readBoolean(parcel, field); break;
        // Skipping uses the size in the header, so a field from a newer writer does not throw off
        // the position of the fields after it.
        default: SafeParcelReader.skipUnknownField(parcel, field); break;
      }
    }
    // Fails if reading stopped anywhere other than the declared end, which catches a corrupted or
    // mis-sized parcel.
    SafeParcelReader.ensureAtEnd(parcel, end);
    // Argument order must match the zzjj constructor exactly, the same order AdRequestBuilder uses
    // when it builds requests directly.
    return new zzjj(version, birthday, extras, gender, keywords, isTestDevice, tagForChildDirectedTreatment, manualImpressions, publisherProvidedId, searchAdRequest, location, contentUrl, networkExtras, customTargeting, categoryExclusions, requestAgent, callerPackage, designedForFamilies);
  }

  @Override
  public final Object[] newArray(int size) {
    // Typed as zzjj so arrays match the objects createFromParcel returns.
    return new zzjj[size];
  }
}
