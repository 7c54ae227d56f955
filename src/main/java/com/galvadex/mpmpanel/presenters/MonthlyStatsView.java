/*
 * Calls the presenter makes to draw month stats, login text, mode, loading, no-data, retry and
 * offline states; completeCount is the number of entries with percent above 99.
 */
package com.galvadex.mpmpanel.presenters;

import com.galvadex.mpmpanel.models.StatEntryModel;
import com.galvadex.mpmpanel.models.StatMonthModel;

import java.util.List;

public interface MonthlyStatsView {
    void displayMonthStats(List<StatEntryModel> entries, StatMonthModel month, int completeCount);

    void displayDeviceID(String deviceId);

    void displayLogin(String login);

    void displayStatMode(MonthlyStatsPresenter.StatMode mode);

    void showLoading();

    void hideLoading();

    void displayNoData(StatMonthModel month);

    void showErrorRetry(StatMonthModel month);

    void displayNoInet();

    void hideNoInet();
}
