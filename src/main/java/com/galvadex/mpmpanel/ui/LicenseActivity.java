package com.galvadex.mpmpanel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmdagger.ui.ViewActivity;
import com.galvadex.mpmpanel.app.MpmPanelApp;

import app.di3.ModuleFactories;
import app.main.presenters.LicenseView;
import app.main.presenters.PresenterModule;
import app.main.presenters.LicensePresenter;

/**
 * The licence shown after an accepted login. Accepting stores the login and opens the main
 * screen; declining closes the screen.
 */
public class LicenseActivity extends ViewActivity<LicensePresenter> implements LicenseView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MpmPanelApp.getAppComponent().licenseComponent(
                new PresenterModule(MpmPanelApp.getAppComponent().getContext()),
                new ModuleFactories()).inject(this);
        setContentView(R.layout.view_license);
        setTitle(R.string.license_title);
        root.id(R.id.acceptButton).clicked(v -> presenter.reloadData());
        root.id(R.id.declineButton).clicked(v -> presenter.clearData());
    }

    @Override
    public void showLoading() {
        root.id(R.id.progressBar).visible();
    }

    @Override
    public void hideLoading() {
        root.id(R.id.progressBar).gone();
    }

    @Override
    public void hideNoInet() {
        root.id(R.id.noInetTextView).gone();
    }

    @Override
    public void displayNoInet() {
        root.id(R.id.noInetTextView).visible();
    }

    @Override
    public void showErrorRetry() {
        root.id(R.id.errorTextView).visible();
    }

    @Override
    public void displayLicense(String html) {
        root.id(R.id.errorTextView).gone();
        root.id(R.id.licenseTextView).text(Html.fromHtml(html));
        root.id(R.id.acceptButton).enabled(true);
    }

    @Override
    public void launchMainScreen() {
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    public void closeView() {
        finish();
    }
}
