/*
 * Supplies HTML content presenters. The constructor stores an operator service, an
 * InetObservableProvider and an event bus, and every create() call builds a fresh
 * HtmlContentPresenterImpl from those stored references in the order repository, cache, bus.
 */
package app.di3;

import org.greenrobot.eventbus.EventBus;

import app.creator.PresenterCreator;
import app.inet.InetObservableProvider;
import app.login.OperatorService;
import app.main.presenters.HtmlContentPresenter;
import app.main.presenters.HtmlContentPresenterImpl;

public class HtmlContentPresenterCreator implements PresenterCreator<HtmlContentPresenter> {

    private final OperatorService repository;
    private final EventBus bus;
    private final InetObservableProvider cache;

    public HtmlContentPresenterCreator(OperatorService repository, InetObservableProvider cache, EventBus bus) {
        this.repository = repository;
        this.bus = bus;
        this.cache = cache;
    }

    @Override
    public HtmlContentPresenter create() {
        return new HtmlContentPresenterImpl(repository, cache, bus);
    }
}
