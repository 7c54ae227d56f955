/*
 * Handles the app usage row of the permission group. It closes the drawer, counts the request and
 * opens the system usage access settings. Its request code makes MainActivity.onActivityResult
 * refresh the permission rows when the user returns.
 */
package com.galvadex.mpmpanel.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.galvadex.mpmdagger.ui.MenuCallback;

class UsageAccessSettingsCallback extends MenuCallback {
  final MainActivity activity;

  UsageAccessSettingsCallback(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void action() {
    activity.mDrawerLayout.closeDrawers();

    activity.presenter.countAppUsageRequest();

    try {
      Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
      activity.startActivityForResult(intent, MainActivity.ACTIVITY_RESULT_ENABLE_APP_USAGE_STATS);
    } catch (ActivityNotFoundException | SecurityException e) {
      // When the usage access screen cannot be started, the row is hidden rather than left to fail
      // on each tap.
      activity.presenter.hideAppUsageButton();
    }
  }
}
