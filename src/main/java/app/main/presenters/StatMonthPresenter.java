/*
 * Presenter contract for a MonthlyStatsView: one call reloads statistics, another displays a
 * supplied month model.
 */
package app.main.presenters;

import com.galvadex.mpmdagger.presenters.Presenter;
import com.galvadex.mpmpanel.models.StatMonthModel;
import com.galvadex.mpmpanel.presenters.MonthlyStatsView;

public interface StatMonthPresenter extends Presenter<MonthlyStatsView> {

    void refreshStats();

    void showMonthStats(StatMonthModel billData);

}
