package com.galvadex.mpmpanel.models;

import org.parceler.Parcel;

/**
 * Данные оператора проекта
 */

@Parcel
public class OperatorModel {
    public String site;
    public String address;
    public String credentials;
    public String name;
}
