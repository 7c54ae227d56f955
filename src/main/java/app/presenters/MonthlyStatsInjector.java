package app.presenters;

import com.galvadex.mpmpanel.ui.MonthlyStatsFragment;

/**
 * Screen graph of the monthly statistics: fills the fragment's presenter loader and utils.
 */
public interface MonthlyStatsInjector {
    void inject(MonthlyStatsFragment fragment);
}
