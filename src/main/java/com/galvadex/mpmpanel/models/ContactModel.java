package com.galvadex.mpmpanel.models;

import org.parceler.Parcel;

/**
 * Модель элемента списка contacts
 */

@Parcel
public class ContactModel {
    /**
     * Either field may be null; the parcel code writes nulls as they are.
     */
    public String phoneNumber;
    public String email;
}
