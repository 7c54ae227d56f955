/*
 * Writes a StatMonthModel into an Android Parcel and rebuilds it, carrying its single YearMonth
 * field as a Serializable. An IdentityCollection, fresh for each writeToParcel or CREATOR call,
 * lets a repeated instance be written once as a key and read back as the same object.
 */
package com.galvadex.mpmpanel.models;

import android.os.Parcelable;

import app.parcel.ParcelProvider;

public class StatMonthModel$$Parcelable implements Parcelable, ParcelProvider<com.galvadex.mpmpanel.models.StatMonthModel> {
  private com.galvadex.mpmpanel.models.StatMonthModel statMonthModel;

  public StatMonthModel$$Parcelable(com.galvadex.mpmpanel.models.StatMonthModel model) {
    statMonthModel = model;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    write(statMonthModel, parcel, flags, new org.parceler.IdentityCollection());
  }

  public static void write(com.galvadex.mpmpanel.models.StatMonthModel model, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityCollection) {
    // -1 means the model was not yet written in this pass; otherwise only its key is written, and
    // read returns the earlier instance.
    int identity = identityCollection.getKey(model);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityCollection.put(model));
      parcel.writeSerializable(model.date);
    }
  }

  @Override
  public com.galvadex.mpmpanel.models.StatMonthModel getParcel() {
    return statMonthModel;
  }

  public static final android.os.Parcelable.Creator<com.galvadex.mpmpanel.models.StatMonthModel$$Parcelable> CREATOR = new Creator<com.galvadex.mpmpanel.models.StatMonthModel$$Parcelable>() {
    @Override
    public com.galvadex.mpmpanel.models.StatMonthModel$$Parcelable createFromParcel(android.os.Parcel parcel) {
      return new com.galvadex.mpmpanel.models.StatMonthModel$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
    }

    @Override
    public com.galvadex.mpmpanel.models.StatMonthModel$$Parcelable[] newArray(int size) {
      return new com.galvadex.mpmpanel.models.StatMonthModel$$Parcelable[size];
    }
  };

  public static com.galvadex.mpmpanel.models.StatMonthModel read(android.os.Parcel parcel, org.parceler.IdentityCollection identityCollection) {
    int identity = parcel.readInt();
    if (identityCollection.containsKey(identity)) {
      // A reserved key is an object whose fields are still being read, so a second reference to it
      // is a loop and reading stops with ParcelException.
      if (identityCollection.isReserved(identity)) {
        throw new app.parcel.ParcelException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.galvadex.mpmpanel.models.StatMonthModel) identityCollection.get(identity);
    }
    int reservation = identityCollection.reserve();
    com.galvadex.mpmpanel.models.StatMonthModel model = new com.galvadex.mpmpanel.models.StatMonthModel();
    identityCollection.put(reservation, model);
    // The cast must match the type written above; anything else in this slot fails with
    // ClassCastException.
    model.date = (org.joda.time.YearMonth) parcel.readSerializable();
    identityCollection.put(identity, model);
    return model;
  }
}
