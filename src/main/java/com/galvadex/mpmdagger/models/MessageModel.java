package com.galvadex.mpmdagger.models;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.parceler.Parcel;
import org.parceler.Transient;

/**
 * A message to the participant. body is the message as the server sent it (JSON text); msgData is
 * what the screens show, built from body by MessagesRepository.buildMessageData.
 */
@Parcel
public class MessageModel {
    public String id;
    public boolean isRead;
    public DateTime time;
    public String body;
    @Transient
    public JSONObject msgData;
}
