/*
 * Fills a placeholder-to-value map for the bonuses page and asks the presenter to show that page
 * from the configured bonuses URL. The same six keys are always filled. They come from the
 * operator login info when it exists, and otherwise each gets the localized no-data text, so the
 * page always receives a complete key set.
 */
package com.galvadex.mpmpanel.ui;

import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmdagger.ui.MenuCallback;
import com.galvadex.mpmpanel.models.OperatorLoginInfoModel;

import java.util.HashMap;

class BonusInfoCallback extends MenuCallback {

  final MainActivity activity;

  BonusInfoCallback(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void action() {
    OperatorLoginInfoModel operatorLoginInfoModel =
        activity.presenter.getOperatorLoginInfo();

    HashMap<String, String> bonuses = new HashMap<>();
    if(operatorLoginInfoModel != null) {
      // String.valueOf turns each field into text; for example, an amount100 of 3 is stored as "3"
      // under its key.
      bonuses.put("__100_AMOUNT__", String.valueOf(operatorLoginInfoModel.amount100));
      bonuses.put("__50_AMOUNT__", String.valueOf(operatorLoginInfoModel.amount50));

      bonuses.put("__Q1_BONUS__", String.valueOf(operatorLoginInfoModel.bonusQ1));
      bonuses.put("__Q2_BONUS__", String.valueOf(operatorLoginInfoModel.bonusQ2));
      bonuses.put("__Q3_BONUS__", String.valueOf(operatorLoginInfoModel.bonusQ3));
      bonuses.put("__Q4_BONUS__", String.valueOf(operatorLoginInfoModel.bonusQ4));
    } else {
      // Without login info, each key gets the same no-data string, so no placeholder is left
      // unfilled.
      bonuses.put("__100_AMOUNT__", activity.getString(R.string.no_data));
      bonuses.put("__50_AMOUNT__", activity.getString(R.string.no_data));

      bonuses.put("__Q1_BONUS__", activity.getString(R.string.no_data));
      bonuses.put("__Q2_BONUS__", activity.getString(R.string.no_data));
      bonuses.put("__Q3_BONUS__", activity.getString(R.string.no_data));
      bonuses.put("__Q4_BONUS__", activity.getString(R.string.no_data));
    }

    // When there is no presenter, the map is built but no page is shown.
    if (activity.presenter != null)
      activity.presenter.showPage(R.string.info_bonuses, activity.appConfig.getBonusesUrl(), bonuses);
  }
}
