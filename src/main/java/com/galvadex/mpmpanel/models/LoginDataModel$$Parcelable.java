/*
 * Serializes a LoginDataModel to and from an Android Parcel: first its strings, city id and login
 * flag, then its contacts list and operator through the ContactModel and OperatorModel wrappers.
 * The same IdentityCollection is passed through every nested write and read. As a result, a
 * contact or operator object referenced more than once is written once and restored as a single
 * shared instance. Field order in read mirrors write exactly, so adding or reordering a field
 * needs the same change on both sides.
 */
package com.galvadex.mpmpanel.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;

import app.parcel.ParcelException;
import app.parcel.ParcelProvider;

public class LoginDataModel$$Parcelable implements Parcelable, ParcelProvider<LoginDataModel> {

  private LoginDataModel loginDataModel;

  public LoginDataModel$$Parcelable(LoginDataModel loginDataModel) {
    this.loginDataModel = loginDataModel;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(loginDataModel, parcel, flags, new IdentityCollection());
  }

  public static void write(LoginDataModel loginDataModel, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(loginDataModel);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(loginDataModel));
      parcel.writeString(loginDataModel.mpmCityId);
      parcel.writeString(loginDataModel.licenseUrl);
      parcel.writeString(loginDataModel.uploadUrl);
      parcel.writeString(loginDataModel.cityName);
      parcel.writeInt(loginDataModel.teleFmCityId);
      // The boolean travels as an int, 1 for true and 0 for false; read treats only 1 as true.
      parcel.writeInt(loginDataModel.isLoggedIn ? 1 : 0);
      parcel.writeString(loginDataModel.timeUrl);
      // A null list is marked with size -1 so read can restore null rather than an empty list; an
      // empty list writes 0 and comes back as an empty ArrayList.
      if (loginDataModel.contacts == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(loginDataModel.contacts.size());
        // If the same ContactModel object appears twice, say at positions 0 and 1, the second
        // write emits only its identity int and read returns the first instance for both.
        for (ContactModel contact : loginDataModel.contacts) {
          ContactModel$$Parcelable.write(contact, parcel, flags, identityMap);
        }
      }
      OperatorModel$$Parcelable.write(loginDataModel.operator, parcel, flags, identityMap);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public LoginDataModel getParcel() {
    return loginDataModel;
  }

  public static final Parcelable.Creator<LoginDataModel$$Parcelable> CREATOR = new Parcelable.Creator<LoginDataModel$$Parcelable>() {

    @Override
    public LoginDataModel$$Parcelable createFromParcel(Parcel parcel) {
      return new LoginDataModel$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public LoginDataModel$$Parcelable[] newArray(int size) {
      return new LoginDataModel$$Parcelable[size];
    }
  };

  public static LoginDataModel read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (LoginDataModel) identityMap.get(identity);
    }
    int reservation = identityMap.reserve();
    LoginDataModel loginDataModel = new LoginDataModel();
    // The new object is registered under the reservation before its nested contacts and operator
    // are read.
    identityMap.put(reservation, loginDataModel);
    loginDataModel.mpmCityId = parcel.readString();
    loginDataModel.licenseUrl = parcel.readString();
    loginDataModel.uploadUrl = parcel.readString();
    loginDataModel.cityName = parcel.readString();
    loginDataModel.teleFmCityId = parcel.readInt();
    loginDataModel.isLoggedIn = parcel.readInt() == 1;
    loginDataModel.timeUrl = parcel.readString();
    int size = parcel.readInt();
    ArrayList<ContactModel> list;
    if (size < 0) {
      list = null;
    } else {
      list = new ArrayList<ContactModel>(size);
      for (int i = 0; i < size; i++) {
        ContactModel contact = ContactModel$$Parcelable.read(parcel, identityMap);
        list.add(contact);
      }
    }
    loginDataModel.contacts = list;
    loginDataModel.operator = OperatorModel$$Parcelable.read(parcel, identityMap);
    identityMap.put(identity, loginDataModel);
    return loginDataModel;
  }

}
