package com.galvadex.mpmpanel.app.bus;

import com.galvadex.mpmpanel.models.LoginDataModel;

/**
 * Событие - разрешение на вход получено
 */
public class BusEvents$LoginSuccessEvent {
    public final String login;
    public final String householdId;
    /**
     * The fields are final, but loginData is shared by reference, so its public fields stay
     * mutable.
     */
    public final LoginDataModel loginData;

    public BusEvents$LoginSuccessEvent(String login, String householdId, LoginDataModel loginData) {
        this.login = login;
        this.householdId = householdId;
        this.loginData = loginData;
    }
}
