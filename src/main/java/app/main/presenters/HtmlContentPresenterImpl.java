/*
 * Loads an HTML page from a URL named in a sticky event bus request, shows it in an
 * HtmlContentView and redraws it when connectivity changes. onContentRequestEvent stores the
 * request and starts loadContent. loadContent combines the connectivity stream with a content
 * stream that fetches again on each connected state, and showContent picks loading, page or
 * no-connection output, keeping the page in currentHtml. attachView replays the saved title and
 * page to a new view. onDestroy nulls the view, so no call may follow it.
 */
package app.main.presenters;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.greenrobot.eventbus.Subscribe;


import com.galvadex.mpmdagger.models.InetModel;
import com.galvadex.mpmpanel.app.bus.BusEvents;
import com.galvadex.mpmpanel.ui.NullView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import app.login.OperatorService;

import app.inet.InetObservableProvider;


import results.InetContentResult;



public class HtmlContentPresenterImpl implements HtmlContentPresenter {

    private final String logTag = HtmlContentPresenterImpl.class.getSimpleName();
    private final OperatorService apiClient;
    private final EventBus eventBus;
    private HtmlContentView view = NullView.get();
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    private Observable<InetModel> inetObservable;

    /**
     * Kept so attachView can restore the title of the last request.
     */
    private BusEvents.HtmlContentRequestEvent contentRequest = null;
    /**
     * Last page after substitutions, or null while loading; attachView shows it again.
     */
    private String currentHtml = null;

    public HtmlContentPresenterImpl(OperatorService operatorService,
                                    InetObservableProvider observableProvider,
                                    EventBus eventBus) {
        this.apiClient = operatorService;
        this.eventBus = eventBus;
        this.inetObservable = observableProvider.getObservable();
        // Registering delivers any stored sticky request at once, while view is still the NullView
        // placeholder; attachView reapplies the title later.
        this.eventBus.register(this);
    }

    private static boolean isInetAvailable(InetModel inetModel) throws Throwable {
        return inetModel.state;
    }

    private static boolean isInetConnected(InetModel inetModel) throws Throwable {
        return inetModel.state;
    }

    /**
     * Retry trigger for retryWhen: the error stream passed in is unused, and the returned source
     * emits on each connected state.
     */
    private ObservableSource waitForInet(Observable inetSource) throws Throwable {
        return inetObservable.filter(HtmlContentPresenterImpl::isInetAvailable);
    }

    private static InetContentResult packContentResult(InetModel model, String content) throws Throwable {
        return new InetContentResult(content, model);
    }

    private void showContent(
            String defaultResponse,
            HashMap<String, String> replaceFeatures,
            String url,
            InetContentResult cr) throws Throwable {
        // The loading marker is not kept, so a reattached view shows loading instead of it.
        currentHtml = defaultResponse.contentEquals((String) cr.content) ? null : (String) cr.content;
        final InetModel inetState = cr.inet;

        // view is null only after onDestroy; currentHtml has still been updated above.
        if (view == null) {
            return;
        }

        if (inetState.state) {
            view.hideNoInet();
            if (currentHtml == null) {
                view.showLoading();
            } else if (replaceFeatures != null && !replaceFeatures.isEmpty()) {
                for (Map.Entry<String, String> item1 : replaceFeatures.entrySet()) {
                    currentHtml = currentHtml.replace(item1.getKey(), item1.getValue());
                }
                view.hideLoading();
                view.displayContent(currentHtml);
            } else {
                view.hideLoading();
                // With no substitutions, the url is passed as the first argument.
                view.displayContent(url, currentHtml);
            }
        } else {
            view.hideLoading();
            view.displayNoInet();
        }
    }

    /**
     * Used as onError, so an error that reaches the subscriber ends the subscription with no
     * further output.
     */
    private static void ignoreError(Throwable th) throws Throwable {

    }

    private void loadContent(final String url, final HashMap<String, String> replaceFeatures) {
        // Marker emitted first so combineLatest can render before the fetch ends; showContent
        // recognises it by equality.
        final String loadingHtml = "__X4$3qt3g)8:Gn3$tHX__";
        view.showLoading();

        // Disposes the previous request's streams, so only the newest request updates the view.
        subscriptions.clear();
        final Observable<String> contentSource = inetObservable
                .filter(HtmlContentPresenterImpl::isInetConnected)
                .flatMap(new Function<InetModel, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(InetModel it) throws Exception {
                        return apiClient.getSessionValue(url).cache();
                    }
                })
                .startWithItem(loadingHtml)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(this::waitForInet);


        // combineLatest emits once both streams have a value and then on any change of either, so
        // a later offline state replaces the page with the no-connection view.
        subscriptions.add(Observable
                .combineLatest(inetObservable,
                        contentSource,
                        HtmlContentPresenterImpl::packContentResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(content -> showContent(loadingHtml, replaceFeatures, url, content),
                        HtmlContentPresenterImpl::ignoreError));
    }

    @Override
    public void attachView(HtmlContentView mvpView) {
        view = mvpView;
        if (contentRequest != null) {
            view.setViewTitle(contentRequest.title);
        }
        if (currentHtml != null) {
            view.displayContent(currentHtml);
        } else {
            view.showLoading();
        }
    }

    @Override
    public void detachView() {
        // A placeholder instead of null, so the streams keep running and currentHtml keeps
        // updating while detached.
        view = NullView.get();
    }

    /**
     * Sticky, so a request posted before this presenter registered is still received.
     */
    @Subscribe(sticky = true)
    public void onContentRequestEvent(final BusEvents.HtmlContentRequestEvent event) {
        contentRequest = event;
        view.setViewTitle(contentRequest.title);
        loadContent(contentRequest.url, contentRequest.map);
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops further events from reaching loadContent, which would
        // dereference the nulled view.
        eventBus.unregister(this);
        view = null;
        subscriptions.clear();
    }
}
