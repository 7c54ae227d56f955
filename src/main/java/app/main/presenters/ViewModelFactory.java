package app.main.presenters;

import android.content.Context;

import app.creator.PresenterCreator;
import app.messages.PresenterLoader;

/**
 * Builds the monthly statistics presenter loader, bound to the Context given here.
 */
public class ViewModelFactory {
    private final Context context;

    public ViewModelFactory(Context context) {
        this.context = context;
    }

    public PresenterLoader<StatMonthPresenter> createLoader(PresenterCreator<StatMonthPresenter> creator) {
        return new PresenterLoader<>(context, creator);
    }
}
