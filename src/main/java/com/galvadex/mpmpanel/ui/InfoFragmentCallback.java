/*
 * Handles the contacts drawer item. It replaces whatever is in the main content frame with a new
 * InfoFragment, tagged by its simple class name, and then closes the drawer.
 */
package com.galvadex.mpmpanel.ui;

import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmdagger.ui.MenuCallback;

class InfoFragmentCallback extends MenuCallback {
  final MainActivity activity;

  InfoFragmentCallback(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void action() {
    try {
      activity.getSupportFragmentManager().beginTransaction()
          .replace(R.id.main_content_frame,
              new InfoFragment(),
              InfoFragment.class.getSimpleName())
          .commit();
    } catch (IllegalStateException e) {
      // A commit after the activity state is saved throws; the error is logged, and the drawer
      // still closes below.
      e.printStackTrace();
    }
    activity.mDrawerLayout.closeDrawers();
  }
}
