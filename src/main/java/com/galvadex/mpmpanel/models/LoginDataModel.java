/*
 * Holds login data as public fields: city ids and name, three URL strings, a logged-in flag that
 * starts false, a contact list and an operator.
 */
package com.galvadex.mpmpanel.models;

import java.util.List;

import org.parceler.Parcel;

/**
 * Модель данных авторизации
 */
@Parcel
public class LoginDataModel {
    public String mpmCityId;
    public String licenseUrl;
    public String uploadUrl;
    public String cityName;
    public int teleFmCityId;
    public boolean isLoggedIn = false;
    public List<ContactModel> contacts;
    public String timeUrl;
    public OperatorModel operator;
}
