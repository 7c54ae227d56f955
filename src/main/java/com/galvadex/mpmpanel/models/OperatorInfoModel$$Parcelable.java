/*
 * Moves an OperatorInfoModel through an Android Parcel as six strings, with an identity int in
 * front so a shared IdentityCollection can spot repeats. writeToParcel and
 * CREATOR.createFromParcel each begin with a fresh collection and call the static write and read.
 * Those static methods can also take a caller's collection when this model is nested. read must
 * take the six strings in the order write puts them: aboutProject, operatorEmail, hhHelp,
 * operatorAddress, loginHelp, operatorPhone.
 */
package com.galvadex.mpmpanel.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

import app.parcel.ParcelException;
import app.parcel.ParcelProvider;

public class OperatorInfoModel$$Parcelable implements Parcelable, ParcelProvider<OperatorInfoModel> {

  private OperatorInfoModel operatorInfoModel;

  public OperatorInfoModel$$Parcelable(OperatorInfoModel operatorInfoModel) {
    this.operatorInfoModel = operatorInfoModel;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(operatorInfoModel, parcel, flags, new IdentityCollection());
  }

  public static void write(OperatorInfoModel operatorInfoModel, Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey returns -1 for an object not yet written; otherwise only the earlier key is emitted
    // and none of the strings.
    int identity = identityMap.getKey(operatorInfoModel);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(operatorInfoModel));
      parcel.writeString(operatorInfoModel.aboutProject);
      parcel.writeString(operatorInfoModel.operatorEmail);
      parcel.writeString(operatorInfoModel.hhHelp);
      parcel.writeString(operatorInfoModel.operatorAddress);
      parcel.writeString(operatorInfoModel.loginHelp);
      parcel.writeString(operatorInfoModel.operatorPhone);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public OperatorInfoModel getParcel() {
    return operatorInfoModel;
  }

  public static final Parcelable.Creator<OperatorInfoModel$$Parcelable> CREATOR = new Parcelable.Creator<OperatorInfoModel$$Parcelable>() {

    @Override
    public OperatorInfoModel$$Parcelable createFromParcel(Parcel parcel) {
      return new OperatorInfoModel$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public OperatorInfoModel$$Parcelable[] newArray(int size) {
      return new OperatorInfoModel$$Parcelable[size];
    }
  };

  public static OperatorInfoModel read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A known identity returns the instance already built; if that slot is still only reserved, a
    // ParcelException stops the read.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (OperatorInfoModel) identityMap.get(identity);
    }
    int reservation = identityMap.reserve();
    OperatorInfoModel operatorInfoModel = new OperatorInfoModel();
    identityMap.put(reservation, operatorInfoModel);
    operatorInfoModel.aboutProject = parcel.readString();
    operatorInfoModel.operatorEmail = parcel.readString();
    operatorInfoModel.hhHelp = parcel.readString();
    operatorInfoModel.operatorAddress = parcel.readString();
    operatorInfoModel.loginHelp = parcel.readString();
    operatorInfoModel.operatorPhone = parcel.readString();
    // Registering under the parcel's identity lets any later occurrence of that identity resolve
    // to this same object.
    identityMap.put(identity, operatorInfoModel);
    return operatorInfoModel;
  }

}
