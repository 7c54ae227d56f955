package com.galvadex.mpmpanel.models;

import org.parceler.Parcel;

/**
 * Participant data of the operator: names, city and bonus amounts. amount100 == -1234 marks a
 * record that is missing or out of date.
 */

@Parcel
public class OperatorLoginInfoModel {
    public int bonusQ1;
    public int bonusQ2;
    public int bonusQ3;
    public int bonusQ4;
    public int amount50;
    public int amount100;
    public String firstName;
    public String middleName;
    public String cityName;
}
