package com.galvadex.mpmpanel.ui;

import com.galvadex.mpmdagger.ui.MenuCallback;

/**
 * The browser plugin button: closes the drawer and has the presenter count the request. No
 * activity result is awaited.
 */
class BrowserPluginCallback extends MenuCallback {
  final MainActivity activity;

  BrowserPluginCallback(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void action() {
    activity.mDrawerLayout.closeDrawers();
    activity.presenter.countBrowserPluginRequest();
  }
}
