/*
 * Shows one month of per-day statistics: a header with the month name, year and active-day count,
 * a device ID or login row, and a list of daily percentages. The presenter is created through the
 * stats subcomponent in the constructor and drives the screen through the MonthlyStatsView
 * callbacks. showLoading first resets the screen, then one of displayMonthStats, displayNoData,
 * showErrorRetry or displayNoInet reveals a result. The layout and list fields are only assigned
 * in onViewCreated, so callbacks that touch them need the view to exist first. Tapping the date
 * opens a six-month picker that feeds presenter.showMonthStats, and tapping the ID area calls
 * presenter.refreshStats.
 */
package com.galvadex.mpmpanel.ui;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvadex.misc.Utils;
import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmdagger.ui.BaseRecyclerAdapter;
import com.galvadex.mpmdagger.ui.MainScreenHeaderView;
import com.galvadex.mpmdagger.ui.ViewFragment;
import com.galvadex.mpmpanel.app.MpmPanelApp;
import com.galvadex.mpmpanel.models.StatEntryModel;
import com.galvadex.mpmpanel.models.StatMonthModel;
import com.galvadex.mpmpanel.presenters.MonthlyStatsPresenter;
import com.galvadex.mpmpanel.presenters.MonthlyStatsView;

import app.di3.StatsModule;
import app.main.presenters.StatMonthPresenter;
import app.main.presenters.ViewModelFactory;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.YearMonth;

public class MonthlyStatsFragment extends ViewFragment<StatMonthPresenter> implements MonthlyStatsView {
    private final String TAG = MonthlyStatsFragment.class.getSimpleName();

    /**
     * Assigned in onViewCreated and null before it; displayMonthStats, showErrorRetry and
     * showLoading dereference it directly.
     */
    private RecyclerView monthlyStatsRecyclerView = null;

    /**
     * Container of the header and list; assigned in onViewCreated, hidden by displayNoInet and
     * shown again by showLoading or displayMonthlyStatsDate.
     */
    private View monthlyStatsLayout = null;

    /**
     * Filled by MonthlyStatsFragment_MembersInjector.injectUtils during the constructor's inject
     * call, so it is set before any view callback; used only to turn a month number into a name.
     */
    Utils utils;

    /**
     * Injects dependencies through the stats subcomponent.
     */
    public MonthlyStatsFragment() {
        // The subcomponent is built from a ViewModelFactory on the application context plus a new
        // StatsModule, and inject then sets utils and the lazy presenter loader on this instance.
        MpmPanelApp.getAppComponent()
                .createStatsSubcomponent(
                        new ViewModelFactory(MpmPanelApp.getAppComponent().getContext()),
                        new StatsModule()
                )
                .inject(this);
    }

    /**
     * Header text is the name for date.getMonthOfYear(), a space, then the year; the underline
     * flag is OR-ed in so flags already on the TextView are kept.
     */
    private void displayMonthlyStatsDate(StatMonthModel statMonthModel, int activeDaysCount) {
        TextView tv = root.id(R.id.monthlyStatsDate).getTextView();
        tv.setText(utils.getMonthName(statMonthModel.date.getMonthOfYear()) + " " + statMonthModel.date.getYear());
        tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        root.id(R.id.monthlyStatsActiveDays).getTextView().setText(String.valueOf(activeDaysCount));

        // Each result path calls this method, so the header and list container become visible
        // whenever a month is shown, even with no data.
        monthlyStatsLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void displayDeviceID(String deviceIDString) {
        root.id(R.id.monthlyStatsDeviceID).getTextView().setText(deviceIDString);
    }

    @Override
    public void displayLogin(String loginString) {
        root.id(R.id.monthlyStatsLogin).getTextView().setText(loginString);
    }

    @Override
    public void displayMonthStats(List<StatEntryModel> dateStats, StatMonthModel statMonthModel, int activeDaysCount) {
        displayMonthlyStatsDate(statMonthModel, activeDaysCount);

        // A new adapter is built on every call, so the previous month's entries are fully replaced
        // rather than merged.
        monthlyStatsRecyclerView.setAdapter(new StatsEntriesAdapter(getContext(), R.layout.date_progress_item, dateStats));
        monthlyStatsRecyclerView.setVisibility(View.VISIBLE);

    }

    /**
     * Uses 0 as the active-day count and swaps the error text for the no-data text; the list's
     * visibility is not changed here.
     */
    @Override
    public void displayNoData(StatMonthModel statMonthModel) {
        displayMonthlyStatsDate(statMonthModel, 0);
        root.id(R.id.errorTextView).gone();
        root.id(R.id.noDataTextView).visible();
    }

    /**
     * Hides the whole stats container; only showLoading or a later result makes it visible again.
     */
    @Override
    public void displayNoInet() {
        root.id(R.id.noInetTextView).visible();
        monthlyStatsLayout.setVisibility(View.GONE);
    }

    @Override
    public void displayStatMode(MonthlyStatsPresenter.StatMode statMode) {
        // DEVICE shows the device ID row, and any other mode shows the login row, so exactly one
        // of the two rows is visible.
        if (statMode == MonthlyStatsPresenter.StatMode.DEVICE) {
            root.id(R.id.monthlyStatsLoginLayout).visibility(View.GONE);
            root.id(R.id.monthlyStatsDeviceIDLayout).visibility(View.VISIBLE);
        } else {
            root.id(R.id.monthlyStatsDeviceIDLayout).visibility(View.GONE);
            root.id(R.id.monthlyStatsLoginLayout).visibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        root.id(R.id.progressBar).gone();
    }

    @Override
    public void hideNoInet() {
        root.id(R.id.noInetTextView).gone();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        final FragmentActivity activity = getActivity();

        if (activity != null) {
            // The header is set only when the host activity implements MainScreenHeaderView;
            // otherwise attaching changes nothing.
            if (activity instanceof MainScreenHeaderView) {
                 ((MainScreenHeaderView) activity).showHeader(1, R.string.statistics);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_monthlystats_full, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title is restored after another screen has changed it.
        getActivity().setTitle(R.string.statistics);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Month picker for the current and the five previous months
         root.id(R.id.monthlyStatsDateLayout).clicked(v -> {
             // items and yearMonthList share indexes: index 0 is the current month and index i is
             // i months earlier. minusMonths crosses year boundaries, so from month 2, i = 3 gives
             // month 11 of the previous year.
             final int listSize = 6;
             CharSequence [] items = new CharSequence[listSize];

             final List<YearMonth> yearMonthList = new ArrayList<>();

             YearMonth actualMonth = YearMonth.now();
             yearMonthList.add(actualMonth);

             items[0] = utils.getMonthName(actualMonth.getMonthOfYear()) + " " + actualMonth.getYear();
             for (int i = 1; i < listSize; i++) {
                 yearMonthList.add(actualMonth.minusMonths(i));
                 items[i] = utils.getMonthName(yearMonthList.get(i).getMonthOfYear()) +
                         " " + yearMonthList.get(i).getYear();
             }

             AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
             builder.setTitle(R.string.stat_months)
                     .setItems(items, (dialog, which) -> {
                         StatMonthModel selectedDate = new StatMonthModel();
                         // which is the tapped row's index, so it picks the YearMonth built at the
                         // same position as its label.
                         selectedDate.date = yearMonthList.get(which);
                         // The model passed on carries only the chosen date; the presenter reports
                         // the outcome back through this view's callbacks.
                         presenter.showMonthStats(selectedDate);
                     });
             builder.show();
        });

        monthlyStatsLayout = root.id(R.id.monthlyStatsLayout).getView();
        monthlyStatsRecyclerView = (RecyclerView) root.id(R.id.monthlyStatsRecyclerView).getView();

        root.id(R.id.monthlyStatsIDLayout).getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded because the presenter may not be present yet when the click arrives.
                if (presenter != null) {
                    presenter.refreshStats();
                }
            }
        });


        StatMonthModel stat = new StatMonthModel();
        stat.date = YearMonth.now();
    }

    @Override
    public void showErrorRetry(StatMonthModel sd) {
        // Header uses 0 active days, and the error text replaces both the list and the no-data
        // text.
        displayMonthlyStatsDate(sd, 0);
        root.id(R.id.errorTextView).visibility(View.VISIBLE);
        monthlyStatsRecyclerView.setVisibility(View.GONE);
        root.id(R.id.noDataTextView).gone();
    }

    @Override
    public void showLoading() {
        // Resets every result element: container and spinner shown, while the list, no-data and
        // error texts are hidden until a result callback reveals one.
        monthlyStatsLayout.setVisibility(View.VISIBLE);
        root.id(R.id.progressBar).visible();
        monthlyStatsRecyclerView.setVisibility(View.GONE);
        root.id(R.id.noDataTextView).gone();
        root.id(R.id.errorTextView).gone();
    }

    /**
     * Supplies BaseRecyclerAdapter with its create and bind hooks; one row per StatEntryModel in
     * dataList.
     */
    private static class StatsEntriesAdapter extends BaseRecyclerAdapter<StatEntryModel, StatsEntriesAdapter.PointEntryViewHolder> {

        StatsEntriesAdapter(final Context context, int layoutId, List<StatEntryModel> dataList) {
            super(context, layoutId, dataList);
        }

        @Override
        public void bind(PointEntryViewHolder holder, StatEntryModel data) {
            // A null entry leaves the holder's views as they were from any earlier bind.
            if (data != null) {
                // The Joda pattern gives an abbreviated weekday, a two-digit day of month and an
                // abbreviated month name in the default locale.
                holder.date.setText(data.date.toString("EE, dd MMM"));
                // The same percent drives both the bar and the label, so 75 sets the bar to 75 and
                // shows "75%".
                holder.progress.setProgress(data.percent);
                holder.value.setText(data.percent + "%");
            }
        }

        @Override
        public PointEntryViewHolder create(View view) {
            return new PointEntryViewHolder(view);
        }

        class PointEntryViewHolder extends RecyclerView.ViewHolder {
            TextView date;
            ProgressBar progress;
            TextView value;

            /**
             * Views are looked up once per holder and reused on every later bind.
             */
            PointEntryViewHolder(View v) {
                super(v);

                date = v.findViewById(R.id.dateTextView);
                progress = v.findViewById(R.id.statProgressBar);
                value = v.findViewById(R.id.valueTextView);
            }
        }
    }
}
