/*
 * Handles the accessibility row of the drawer's permission group. It closes the drawer, counts the
 * request and opens the system accessibility settings. The request code it uses makes
 * MainActivity.onActivityResult refresh the permission rows when the user returns.
 */
package com.galvadex.mpmpanel.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.galvadex.mpmdagger.ui.MenuCallback;

class AccessibilitySettingsCallback extends MenuCallback {
  final MainActivity activity;

  AccessibilitySettingsCallback(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void action() {
    activity.mDrawerLayout.closeDrawers();
    activity.presenter.countAccessibilityRequest();
    try {
      Intent intent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
      activity.startActivityForResult(intent, MainActivity.ACTIVITY_RESULT_ENABLE_ACC_SERVICE_REQ_CODE);
    } catch (ActivityNotFoundException | SecurityException e) {
      // If the settings screen cannot be started, the row is hidden rather than left in place to
      // fail again.
      activity.presenter.hideAccessibilityButton();
    }
  }
}
