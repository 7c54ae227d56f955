/*
 * Lets a participant enter a login and household id and hands both to the injected login
 * presenter. The OperatorInfoView methods below switch the screen's views for loading, errors,
 * connectivity and help text, and move on to the licence screen. onCreate injects before anything
 * uses the presenter, may prefill both fields from the launching intent's data URI, and then wires
 * the login button.
 */
package com.galvadex.mpmpanel.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmdagger.ui.ViewActivity;
import com.galvadex.mpmpanel.app.MpmPanelApp;
import com.galvadex.mpmpanel.models.OperatorInfoModel;
import com.galvadex.mpmpanel.presenters.LoginContract;

import app.di3.ModuleFactories;
import app.main.presenters.OperatorInfoView;
import app.main.presenters.PresenterModule;

/**
 * Login of a new participant with login and household id. A csmeter:// link (extra LAUNCH_URI)
 * may carry both as the query parameters "login" and "hh". An accepted login goes on to the
 * licence screen.
 */
public class LoginActivity extends ViewActivity<LoginContract.LoginPresenter> implements OperatorInfoView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs right after super.onCreate so that presenter is set before the click
        // handler below can call it.
        MpmPanelApp.getAppComponent().loginComponent(
                new PresenterModule(MpmPanelApp.getAppComponent().getContext()),
                new ModuleFactories()).inject(this);
        setContentView(R.layout.view_login);
        setTitle(R.string.login_title);

        Uri uri = getIntent().getData();
        // Prefill happens only when the LAUNCH_URI extra is 1, and a missing extra reads as 0.
        // isHierarchical guards getQueryParameter, which throws on opaque URIs, and a missing
        // parameter leaves the field empty.
        if (getIntent().getIntExtra(MainActivity.LAUNCH_URI, 0) == 1 && uri != null && uri.isHierarchical()) {
            ((EditText) findViewById(R.id.loginEditText)).setText(uri.getQueryParameter("login"));
            ((EditText) findViewById(R.id.householdIdEditText)).setText(uri.getQueryParameter("hh"));
        }
        root.id(R.id.loginButton).clicked(v -> {
            // Clears the previous error before each attempt so a stale message does not stay
            // beside a new result.
            root.id(R.id.errorTextView).gone();
            presenter.login(((EditText) findViewById(R.id.loginEditText)).getText().toString(),
                    ((EditText) findViewById(R.id.householdIdEditText)).getText().toString());
        });
    }

    @Override
    public void showLoading() {
        root.id(R.id.progressBar).visible();
        // The button is disabled while loading so a second tap cannot start another login;
        // hideLoading re-enables it.
        root.id(R.id.loginButton).enabled(false);
    }

    @Override
    public void hideLoading() {
        root.id(R.id.progressBar).gone();
        root.id(R.id.loginButton).enabled(true);
    }

    @Override
    public void showLayout(OperatorInfoModel model) {
        // A null loginHelp shows as empty text rather than being passed on.
        String help = model.loginHelp != null ? model.loginHelp : "";
        root.id(R.id.loginHelpTextView).text(help);
    }

    @Override
    public void showLicense() {
        startActivity(new Intent(this, LicenseActivity.class));
        // finish removes this screen, so Back from the licence screen does not return to login.
        finish();
    }

    @Override
    public void showInputDataErrorRetry() {
        root.id(R.id.errorTextView).text(R.string.login_input_error).visible();
    }

    @Override
    public void showLoginProcessErrorRetry() {
        root.id(R.id.errorTextView).text(R.string.login_process_error).visible();
    }

    @Override
    public void showWebPage(String userUrl) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(userUrl)));
    }

    @Override
    public void displayNoInet() {
        root.id(R.id.noInetTextView).visible();
    }

    @Override
    public void hideNoInet() {
        root.id(R.id.noInetTextView).gone();
    }
}
