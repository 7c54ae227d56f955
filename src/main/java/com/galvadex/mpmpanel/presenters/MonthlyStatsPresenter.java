/*
 * Drives the monthly stats screen. It requests the session login, then fetches the month's stat
 * entries from StatsRepository, retrying named errors, polling every ten minutes and pairing each
 * result with the latest internet state before drawing it. Results stay in fields, so a view
 * attached later is redrawn without a new request. entries doubles as a status: null means nothing
 * loaded, an empty LinkedList a failed request, and any other empty list no data. Each
 * showMonthStats call replaces the previous stats stream, and onDestroy disposes both streams.
 */
package com.galvadex.mpmpanel.presenters;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.galvadex.mpmdagger.app.config.AppConfig;
import com.galvadex.mpmdagger.models.InetModel;
import com.galvadex.mpmpanel.models.StatEntryModel;
import com.galvadex.mpmpanel.models.StatMonthModel;
import com.galvadex.net.mpm.ErrorRetryHandler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.YearMonth;

import app.login.StatsRepository;
import app.main.presenters.StatMonthPresenter;

import results.InetContentResult;

import app.inet.InetObservableProvider;





public class MonthlyStatsPresenter implements StatMonthPresenter {
    private final String tag;
    private final CompositeDisposable loginSubscriptions;
    private final CompositeDisposable statsSubscriptions;
    private final AppConfig config;
    private final StatsRepository service;
    private Observable<InetModel> inetSource;
    private List<StatEntryModel> entries;
    private StatMonthModel month;
    /**
     * Number of entries with percent above 99, recomputed on every result.
     */
    private int qualifiedCount;
    private StatMode mode;
    private MonthlyStatsView view;
    /**
     * Once true, attachView reuses loginMessage instead of requesting the session key again.
     */
    private boolean loginShown;
    private String loginMessage;
    /**
     * Set when a failed result arrives offline, so the first failed result after reconnecting
     * shows loading rather than the retry error; a second failure shows the error.
     */
    private boolean retryPending;

    public MonthlyStatsPresenter(AppConfig config, StatsRepository service, InetObservableProvider inetSource) {
        this.tag = MonthlyStatsPresenter.class.getSimpleName();
        this.loginSubscriptions = new CompositeDisposable();
        this.statsSubscriptions = new CompositeDisposable();
        this.entries = null;
        this.month = null;
        this.qualifiedCount = 0;
        this.mode = StatMode.LOGIN;
        this.loginShown = false;
        this.loginMessage = null;
        this.retryPending = false;
        this.config = config;
        this.service = service;
        this.inetSource = inetSource.getObservable();
    }

    @Override
    public void attachView(MonthlyStatsView view) {
        view.displayStatMode(this.mode);
        view.displayDeviceID(String.valueOf(this.config.getDeviceId()));
        if(this.loginShown) {
            view.displayLogin(this.loginMessage);
        } else {
            // Clearing first drops any earlier login request, so only the request for this view
            // can call back.
            this.loginSubscriptions.clear();
            this.loginSubscriptions.add(this.service.getSessionKey().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((login) -> {
                this.showLoginMessage(view, login);
            }, (error) -> {
                this.showLoginError(view, error);
            }));
        }

        // Set only after the login request, whose callbacks use the view parameter rather than
        // this field.
        this.view = view;
        // null means no stats have arrived yet. An empty list still counts as loaded; an empty
        // LinkedList is a failed request, as in handleStats.
        if(this.entries != null) {
            if(this.entries.size() > 0) {
                view.displayMonthStats(this.entries, this.month, this.qualifiedCount);
            } else if(this.entries instanceof LinkedList) {
                view.showErrorRetry(this.month);
            } else {
                view.displayNoData(this.month);
            }

            view.hideLoading();
        } else {
            // Nothing is cached yet, so the current month is fetched.
            StatMonthModel month = new StatMonthModel();
            month.date = YearMonth.now();
            this.showMonthStats(month);
        }

    }

    @Override
    public void refreshStats() {
        // Each call flips the mode and refetches; this.view is used without a null check, so a
        // view must be attached.
        if(this.mode == StatMode.DEVICE) {
            this.mode = StatMode.LOGIN;
        } else {
            this.mode = StatMode.DEVICE;
        }

        this.view.displayStatMode(this.mode);
        // Reloads the last shown month, or the current month if no result has arrived.
        StatMonthModel month = this.month;
        if(month == null) {
            month = new StatMonthModel();
            month.date = YearMonth.now();
        }

        this.showMonthStats(month);
    }

    @Override
    public void showMonthStats(StatMonthModel month) {
        if(month != null) {
            if(this.view != null) {
                this.view.showLoading();
            }

            // Error names handed to ErrorRetryHandler with a count of 4; defaultValue below
            // supplies the empty LinkedList that marks a failed request.
            ArrayList retryErrors = new ArrayList();
            retryErrors.add("SSLHandshakeException");
            retryErrors.add("UnknownHostException");
            retryErrors.add("NullPointerException");
            ErrorRetryHandler handler = new ErrorRetryHandler<List<StatEntryModel>>(4, retryErrors) {
                @Override
                public ObservableSource<List<StatEntryModel>> defaultValue(Throwable error) {
                    return Observable.just(new LinkedList<>());
                }
            };
            // Disposing the old stream first keeps only one month and mode polling at a time.
            this.statsSubscriptions.clear();
            // Joda months are 1-based, so March is sent as 3.
            Observable<List<StatEntryModel>> stats = this.service.getStats2(this.config.getDeviceId(), this.mode.ordinal(), month.date.getYear(), month.date.getMonthOfYear());
            stats = handler.apply(stats);
            // the request is repeated every 10 minutes
            stats = stats.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).repeatWhen(this::pollSchedule);
            // combineLatest emits once both inet state and stats have emitted, then again when
            // either changes, so a connectivity change reruns handleStats with the last list.
            this.statsSubscriptions.add(Observable.combineLatest(this.inetSource, stats, MonthlyStatsPresenter::pairWithModel).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((result) -> {
                this.handleStats(month, result);
            }, MonthlyStatsPresenter::ignoreError, MonthlyStatsPresenter::onLoadComplete));
        }
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void onDestroy() {
        this.view = null;
        this.loginSubscriptions.clear();
        this.statsSubscriptions.clear();
    }

    private void showLoginMessage(MonthlyStatsView view, String message) {
        this.loginMessage = message;
        this.loginShown = true;
        view.displayLogin(message);
    }

    private void showLoginError(MonthlyStatsView view, Throwable throwable) {
        this.loginMessage = "";
        this.loginShown = true;
        view.displayLogin("");
    }

    /**
     * The completions are not used. Each emission resubscribes the stats request; emissions begin
     * once inet state and the timer have both emitted, then repeat on every 10-minute tick or inet
     * change.
     */
    private ObservableSource<?> pollSchedule(Observable<Object> completions) {
        return Observable.combineLatest(this.inetSource, Observable.interval(0L, 10L, TimeUnit.MINUTES), MonthlyStatsPresenter::tickValue);
    }

    private void handleStats(StatMonthModel month, InetContentResult result) {
        this.entries = (List<StatEntryModel>) result.content;
        this.month = month;
        // For percents 100, 99 and 120 the count is 2, since 99 is not above 99.
        int completeCount = 0;

        for(int index = 0; index < this.entries.size(); ++index) {
            if((this.entries.get(index)).percent > 99) {
                ++completeCount;
            }
        }

        this.qualifiedCount = completeCount;
        InetModel inetModel = result.inet;
        // Without a view the result is only cached, and attachView draws it later.
        if(this.view != null) {
            // state true is handled as online.
            if(inetModel.state) {
                this.view.hideNoInet();
                if(this.entries.size() > 0) {
                    this.view.hideLoading();
                    this.view.displayMonthStats(this.entries, this.month, this.qualifiedCount);
                } else if(this.entries instanceof LinkedList) {
                    // an empty LinkedList is the fallback value of a failed request
                    if(this.retryPending) {
                        this.view.showLoading();
                        this.retryPending = false;
                    } else {
                        this.view.hideLoading();
                        this.view.showErrorRetry(this.month);
                    }
                } else {
                    this.view.hideLoading();
                    this.view.displayNoData(this.month);
                }
            } else {
                // Offline with a failed result: mark a retry so that the next failure while online
                // keeps the loading state once.
                if(this.entries instanceof LinkedList) {
                    this.retryPending = true;
                }

                this.view.hideLoading();
                this.view.displayNoInet();
            }
        }

    }

    private static void onLoadComplete() {
    }

    /**
     * Errors reaching the subscriber leave the view and cached state unchanged.
     */
    private static void ignoreError(Throwable error) {
    }

    /**
     * Bundles the list with the inet state so handleStats sees both.
     */
    private static InetContentResult pairWithModel(InetModel inetModel, List<StatEntryModel> list) {
        return new InetContentResult(list, inetModel);
    }

    /**
     * Only the tick is passed on; the inet value just triggers another emission.
     */
    private static Object tickValue(InetModel inetModel, Long tick) {return tick;}

    /**
     * The ordinal is sent to getStats2, so DEVICE sends 0 and LOGIN sends 1; reordering the
     * constants changes the requests.
     */
    public enum StatMode {
        DEVICE,
        LOGIN
    }
}
