/*
 * Handles the VPN row of the permission group. It holds the consent intent captured when the row
 * was built. On click it closes the drawer, counts the request and starts that intent;
 * onActivityResult passes the outcome to the presenter.
 */
package com.galvadex.mpmpanel.ui;

import android.content.Intent;

import com.galvadex.mpmdagger.ui.MenuCallback;

class RequestVpnCallback extends MenuCallback {
  final MainActivity activity;
  final Intent intent;

  RequestVpnCallback(MainActivity activity, Intent intent) {
    this.activity = activity;
    this.intent = intent;
  }

  @Override
  public void action() {
    activity.mDrawerLayout.closeDrawers();
    activity.presenter.countVpnRequest();
    activity.startActivityForResult(intent, MainActivity.ACTIVITY_RESULT_ENABLE_VPN_REQ_CODE);
  }
}
