package com.galvadex.mpmdagger.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;

import app.parcel.ParcelProvider;

/**
 * Parcels a MessageModel: id, read flag, time (ms, -1 for none) and body; msgData is built again
 * by the receiver.
 */
public class MessageModel$$Parcelable implements Parcelable, ParcelProvider<MessageModel> {

  private MessageModel messageModel;

  public MessageModel$$Parcelable(MessageModel messageModel) {
    this.messageModel = messageModel;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeInt(messageModel == null ? 0 : 1);
    if (messageModel != null) {
      parcel.writeString(messageModel.id);
      parcel.writeInt(messageModel.isRead ? 1 : 0);
      parcel.writeLong(messageModel.time == null ? -1 : messageModel.time.getMillis());
      parcel.writeString(messageModel.body);
    }
  }

  public static MessageModel read(Parcel parcel) {
    if (parcel.readInt() == 0) {
      return null;
    }
    MessageModel messageModel = new MessageModel();
    messageModel.id = parcel.readString();
    messageModel.isRead = parcel.readInt() == 1;
    long time = parcel.readLong();
    messageModel.time = time == -1 ? null : new DateTime(time);
    messageModel.body = parcel.readString();
    return messageModel;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public MessageModel getParcel() {
    return messageModel;
  }

  public static final Parcelable.Creator<MessageModel$$Parcelable> CREATOR = new Parcelable.Creator<MessageModel$$Parcelable>() {
    @Override
    public MessageModel$$Parcelable createFromParcel(Parcel parcel) {
      return new MessageModel$$Parcelable(read(parcel));
    }

    @Override
    public MessageModel$$Parcelable[] newArray(int size) {
      return new MessageModel$$Parcelable[size];
    }
  };
}
