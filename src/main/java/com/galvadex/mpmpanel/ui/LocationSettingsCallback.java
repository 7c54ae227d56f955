/*
 * Handles the location row of the permission group. It closes the drawer, counts the request and
 * opens the system location source settings. Its request code makes MainActivity.onActivityResult
 * refresh the permission rows when the user returns.
 */
package com.galvadex.mpmpanel.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.galvadex.mpmdagger.ui.MenuCallback;

class LocationSettingsCallback extends MenuCallback {
  final MainActivity activity;

  LocationSettingsCallback(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void action() {
    activity.mDrawerLayout.closeDrawers();
    activity.presenter.countLocationRequest();
    try {
      Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
      activity.startActivityForResult(intent, MainActivity.ACTIVITY_RESULT_ENABLE_LOC_TRACK_REQ_CODE);

    } catch (ActivityNotFoundException | SecurityException e) {
      // When no settings screen can be started, the location row is hidden instead of staying
      // clickable.
      activity.presenter.hideLocationButton();
    }
  }
}
