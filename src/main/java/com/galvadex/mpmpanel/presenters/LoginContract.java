package com.galvadex.mpmpanel.presenters;

import com.galvadex.mpmdagger.presenters.Presenter;
import com.galvadex.mpmpanel.models.OperatorInfoModel;

import app.main.presenters.OperatorInfoView;

/**
 * Contracts of the login screen.
 */
public interface LoginContract {

    /**
     * Presenter contract for an OperatorInfoView, covering login, reload, logout and operator info.
     */
    interface LoginPresenter extends Presenter<OperatorInfoView> {
        void login(String username, String password);

        void reload();

        void logout();

        OperatorInfoModel getOperatorInfo();
    }
}
