/*
 * Plain holder for six operator text fields, all public strings, restored together by its
 * Parcelable wrapper.
 */
package com.galvadex.mpmpanel.models;

import org.parceler.Parcel;

/**
 * Данные об операторе
 */

@Parcel
public class OperatorInfoModel {
    public String aboutProject;
    public String operatorEmail;
    public String hhHelp;
    public String operatorAddress;
    public String loginHelp;
    public String operatorPhone;
}
