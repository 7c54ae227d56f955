/*
 * Parcel wrapper for OperatorModel that writes an identity int, then site, address, credentials
 * and name as strings, and reads them back in that order. The LoginDataModel wrapper calls it for
 * its operator step and passes its own IdentityCollection, so an operator reached more than once
 * is encoded once. For a standalone transfer, writeToParcel and CREATOR each create a new
 * collection.
 */
package com.galvadex.mpmpanel.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

import app.parcel.ParcelException;
import app.parcel.ParcelProvider;

public class OperatorModel$$Parcelable implements Parcelable, ParcelProvider<OperatorModel> {

  private OperatorModel operatorModel;

  public OperatorModel$$Parcelable(OperatorModel operatorModel) {
    this.operatorModel = operatorModel;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(operatorModel, parcel, flags, new IdentityCollection());
  }

  public static void write(OperatorModel operatorModel, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(operatorModel);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(operatorModel));
      parcel.writeString(operatorModel.site);
      parcel.writeString(operatorModel.address);
      parcel.writeString(operatorModel.credentials);
      parcel.writeString(operatorModel.name);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public OperatorModel getParcel() {
    return operatorModel;
  }

  /**
   * Android finds this static CREATOR field to rebuild the wrapper; newArray only allocates an
   * empty typed array.
   */
  public static final Parcelable.Creator<OperatorModel$$Parcelable> CREATOR = new Parcelable.Creator<OperatorModel$$Parcelable>() {

    @Override
    public OperatorModel$$Parcelable createFromParcel(Parcel parcel) {
      return new OperatorModel$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public OperatorModel$$Parcelable[] newArray(int size) {
      return new OperatorModel$$Parcelable[size];
    }
  };

  public static OperatorModel read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // An identity already in the collection means this operator was read earlier from the same
    // parcel, so that instance is returned instead of a new one, unless it is still reserved.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (OperatorModel) identityMap.get(identity);
    }
    int reservation = identityMap.reserve();
    OperatorModel operatorModel = new OperatorModel();
    identityMap.put(reservation, operatorModel);
    operatorModel.site = parcel.readString();
    operatorModel.address = parcel.readString();
    operatorModel.credentials = parcel.readString();
    operatorModel.name = parcel.readString();
    identityMap.put(identity, operatorModel);
    return operatorModel;
  }

}
