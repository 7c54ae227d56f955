/*
 * Wraps a ContactModel so Android can pass it in a Parcel, writing and reading its phone number
 * and email through a shared IdentityCollection. writeToParcel and CREATOR each start a fresh
 * collection and call the static write and read. Other wrappers call those static methods with
 * their own collection, so a ContactModel reached twice is written once and rebuilt as one
 * instance. read must consume values in the same order write emits them: identity int,
 * phoneNumber, email.
 */
package com.galvadex.mpmpanel.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

import app.parcel.ParcelException;
import app.parcel.ParcelProvider;

public class ContactModel$$Parcelable implements Parcelable, ParcelProvider<ContactModel> {

  private ContactModel contactModel;

  public ContactModel$$Parcelable(ContactModel contactModel) {
    this.contactModel = contactModel;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(contactModel, parcel, flags, new IdentityCollection());
  }

  /**
   * An instance already in the collection is written as its identity int alone; a new one gets a
   * key from put, followed by its two strings.
   */
  public static void write(ContactModel contactModel, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(contactModel);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(contactModel));
      parcel.writeString(contactModel.phoneNumber);
      parcel.writeString(contactModel.email);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public ContactModel getParcel() {
    return contactModel;
  }

  public static final Parcelable.Creator<ContactModel$$Parcelable> CREATOR = new Parcelable.Creator<ContactModel$$Parcelable>() {

    @Override
    public ContactModel$$Parcelable createFromParcel(Parcel parcel) {
      return new ContactModel$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public ContactModel$$Parcelable[] newArray(int size) {
      return new ContactModel$$Parcelable[size];
    }
  };

  public static ContactModel read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (ContactModel) identityMap.get(identity);
    }
    // The empty object is registered before its fields are read, so a repeat of this identity met
    // during the read is found as a reserved slot.
    int reservation = identityMap.reserve();
    ContactModel contactModel = new ContactModel();
    identityMap.put(reservation, contactModel);
    contactModel.phoneNumber = parcel.readString();
    contactModel.email = parcel.readString();
    identityMap.put(identity, contactModel);
    return contactModel;
  }

}
