/*
 * Shows the device id and device name on the about screen, filled in through the CredentialsView
 * callback. The constructor injects dependencies from the application's component before any
 * lifecycle callback runs. onCreateView inflates the layout, and onResume sets the activity title.
 */
package com.galvadex.mpmpanel.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmdagger.ui.ViewFragment;
import com.galvadex.mpmpanel.app.MpmPanelApp;

import app.main.presenters.CredentialsPresenter;
import app.main.presenters.CredentialsView;
import app.main.presenters.PresenterModule;

import app.di3.ModuleFactories;

public class AboutFragment extends ViewFragment<CredentialsPresenter> implements CredentialsView {

    public AboutFragment() {
        MpmPanelApp.getAppComponent().aboutComponent(
            new PresenterModule(MpmPanelApp.getAppComponent().getContext()),
            new ModuleFactories()
        ).inject(this);
    }

    // Отдаем в представление
    @Override
    public void displayCredentials(long id, String deviceName) {
        // The numeric id is shown as its decimal text, so 42 appears as "42".
        root.id(R.id.deviceIdTextView).text(String.valueOf(id));
        root.id(R.id.deviceNameTextView).text(deviceName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.view_about, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.about);
    }
}
