package com.galvadex.mpmpanel.ui;

import com.galvadex.mpmdagger.ui.MenuCallback;

/**
 * Closes the drawer and asks the presenter to connect. No activity result is awaited.
 */
class ConnectVpnCallback extends MenuCallback {
  final MainActivity activity;

  ConnectVpnCallback(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void action() {
    activity.mDrawerLayout.closeDrawers();
    activity.presenter.countBrowserPluginRequest();
  }
}
