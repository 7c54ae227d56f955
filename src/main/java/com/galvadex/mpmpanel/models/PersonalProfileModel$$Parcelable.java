/*
 * Writes a PersonalProfileModel into an Android Parcel and rebuilds it from one. An
 * IdentityCollection lets an instance met twice in one pass be stored once and read back as the
 * same object. writeToParcel and the CREATOR each start a fresh collection, while the static write
 * and read accept one from the caller so it can be shared. The five fields must be written and
 * read in the same order, since the parcel carries no field names.
 */
package com.galvadex.mpmpanel.models;

import android.os.Parcelable;

import app.parcel.ParcelProvider;

public class PersonalProfileModel$$Parcelable implements Parcelable, ParcelProvider<com.galvadex.mpmpanel.models.PersonalProfileModel> {
  private com.galvadex.mpmpanel.models.PersonalProfileModel personalProfileModel;

  public PersonalProfileModel$$Parcelable(com.galvadex.mpmpanel.models.PersonalProfileModel model) {
    personalProfileModel = model;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    // A new collection on each call means instances are only shared within this one write.
    write(personalProfileModel, parcel, flags, new org.parceler.IdentityCollection());
  }

  public static void write(com.galvadex.mpmpanel.models.PersonalProfileModel model, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityCollection) {
    // getKey gives -1 for a model not yet written in this pass; a model already written costs only
    // its key, which read resolves to the earlier instance.
    int identity = identityCollection.getKey(model);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityCollection.put(model));
      parcel.writeInt(model.emailRequest);
      parcel.writeInt(model.externalAudio);
      // The boolean is written as 1 or 0; read treats any value other than 1 as false.
      parcel.writeInt(model.permissionsApplied ? 1 : 0);
      parcel.writeDouble(model.percentsFilled);
      parcel.writeLong(model.permissionMask);
    }
  }

  @Override
  public com.galvadex.mpmpanel.models.PersonalProfileModel getParcel() {
    return personalProfileModel;
  }

  public static final android.os.Parcelable.Creator<com.galvadex.mpmpanel.models.PersonalProfileModel$$Parcelable> CREATOR = new Creator<com.galvadex.mpmpanel.models.PersonalProfileModel$$Parcelable>() {
    @Override
    public com.galvadex.mpmpanel.models.PersonalProfileModel$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new com.galvadex.mpmpanel.models.PersonalProfileModel$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
    }

    @Override
    public com.galvadex.mpmpanel.models.PersonalProfileModel$$Parcelable[] newArray(int size) {
      return new com.galvadex.mpmpanel.models.PersonalProfileModel$$Parcelable[size];
    }
  };

  public static com.galvadex.mpmpanel.models.PersonalProfileModel read(android.os.Parcel parcel, org.parceler.IdentityCollection identityCollection) {
    int identity = parcel.readInt();
    if (identityCollection.containsKey(identity)) {
      // A reserved key belongs to an object whose fields are still being read, so meeting it again
      // means a reference back into an unfinished object.
      if (identityCollection.isReserved(identity)) {
        throw new app.parcel.ParcelException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.galvadex.mpmpanel.models.PersonalProfileModel) identityCollection.get(identity);
    }
    // Reserving before the fields are read lets a nested reference to this model be caught as a
    // loop; the finished model is then stored under the key read from the parcel.
    int reservation = identityCollection.reserve();
    com.galvadex.mpmpanel.models.PersonalProfileModel model = new com.galvadex.mpmpanel.models.PersonalProfileModel();
    identityCollection.put(reservation, model);
    model.emailRequest = parcel.readInt();
    model.externalAudio = parcel.readInt();
    model.permissionsApplied = parcel.readInt() == 1;
    model.percentsFilled = parcel.readDouble();
    model.permissionMask = parcel.readLong();
    identityCollection.put(identity, model);
    return model;
  }
}
