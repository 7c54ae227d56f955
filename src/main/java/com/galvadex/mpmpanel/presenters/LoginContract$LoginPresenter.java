package com.galvadex.mpmpanel.presenters;

import com.galvadex.mpmdagger.presenters.Presenter;
import com.galvadex.mpmpanel.models.OperatorInfoModel;

import app.main.presenters.OperatorInfoView;

/**
 * Presenter contract for an OperatorInfoView, covering login, reload, logout and operator info.
 */
public interface LoginContract$LoginPresenter extends Presenter<OperatorInfoView> {
    void login(String username, String password);

    void reload();

    void logout();

    OperatorInfoModel getOperatorInfo();
}
