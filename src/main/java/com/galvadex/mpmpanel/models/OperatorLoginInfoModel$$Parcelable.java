/*
 * Packs an OperatorLoginInfoModel into an Android Parcel as an identity int followed by
 * interleaved int and string fields, and unpacks it in the identical order. The static write and
 * read take an IdentityCollection, so a repeated reference costs one int and rebuilds as the same
 * object. writeToParcel and the CREATOR supply a fresh collection for a top-level transfer. read
 * must match write field for field: bonusQ3, firstName, bonusQ2, bonusQ4, cityName, amount50,
 * amount100, middleName, bonusQ1.
 */
package com.galvadex.mpmpanel.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

import app.parcel.ParcelException;
import app.parcel.ParcelProvider;

public class OperatorLoginInfoModel$$Parcelable implements Parcelable, ParcelProvider<OperatorLoginInfoModel> {

  private OperatorLoginInfoModel operatorLoginInfoModel;

  public OperatorLoginInfoModel$$Parcelable(OperatorLoginInfoModel operatorLoginInfoModel) {
    this.operatorLoginInfoModel = operatorLoginInfoModel;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(operatorLoginInfoModel, parcel, flags, new IdentityCollection());
  }

  public static void write(OperatorLoginInfoModel operatorLoginInfoModel, Parcel parcel, int flags, IdentityCollection identityMap) {
    // A first visit emits the key that put assigns, then nine values; a repeat visit emits just
    // the stored key.
    int identity = identityMap.getKey(operatorLoginInfoModel);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(operatorLoginInfoModel));
      parcel.writeInt(operatorLoginInfoModel.bonusQ3);
      parcel.writeString(operatorLoginInfoModel.firstName);
      parcel.writeInt(operatorLoginInfoModel.bonusQ2);
      parcel.writeInt(operatorLoginInfoModel.bonusQ4);
      parcel.writeString(operatorLoginInfoModel.cityName);
      parcel.writeInt(operatorLoginInfoModel.amount50);
      parcel.writeInt(operatorLoginInfoModel.amount100);
      parcel.writeString(operatorLoginInfoModel.middleName);
      parcel.writeInt(operatorLoginInfoModel.bonusQ1);
    }
  }

  /**
   * Zero sets no content flags, so the parcel is not marked as carrying file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public OperatorLoginInfoModel getParcel() {
    return operatorLoginInfoModel;
  }

  public static final Parcelable.Creator<OperatorLoginInfoModel$$Parcelable> CREATOR = new Parcelable.Creator<OperatorLoginInfoModel$$Parcelable>() {

    @Override
    public OperatorLoginInfoModel$$Parcelable createFromParcel(Parcel parcel) {
      return new OperatorLoginInfoModel$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public OperatorLoginInfoModel$$Parcelable[] newArray(int size) {
      return new OperatorLoginInfoModel$$Parcelable[size];
    }
  };

  public static OperatorLoginInfoModel read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (OperatorLoginInfoModel) identityMap.get(identity);
    }
    // Takes a slot in the collection and fills it with the new, still empty object before any of
    // its fields are read.
    int reservation = identityMap.reserve();
    OperatorLoginInfoModel operatorLoginInfoModel = new OperatorLoginInfoModel();
    identityMap.put(reservation, operatorLoginInfoModel);
    operatorLoginInfoModel.bonusQ3 = parcel.readInt();
    operatorLoginInfoModel.firstName = parcel.readString();
    operatorLoginInfoModel.bonusQ2 = parcel.readInt();
    operatorLoginInfoModel.bonusQ4 = parcel.readInt();
    operatorLoginInfoModel.cityName = parcel.readString();
    operatorLoginInfoModel.amount50 = parcel.readInt();
    operatorLoginInfoModel.amount100 = parcel.readInt();
    operatorLoginInfoModel.middleName = parcel.readString();
    operatorLoginInfoModel.bonusQ1 = parcel.readInt();
    // The finished object is filed under the identity read from the parcel, so a later repeat of
    // that int returns it.
    identityMap.put(identity, operatorLoginInfoModel);
    return operatorLoginInfoModel;
  }

}
