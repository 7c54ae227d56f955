/*
 * Holds one presenter inside an Android Loader: created on first load, handed back on later
 * starts, and destroyed on reset.
 */
package app.messages;

import android.content.Context;

import androidx.loader.content.Loader;

import com.galvadex.mpmdagger.presenters.Presenter;

import app.creator.PresenterCreator;

public class PresenterLoader<P extends Presenter> extends Loader<P> {
    private final PresenterCreator<P> presenterFactory;
    private P presenter;

    public PresenterLoader(Context context, PresenterCreator<P> factory) {
        super(context);
        this.presenterFactory = factory;
    }

    @Override protected void onForceLoad() {
        presenter = presenterFactory.create();
        deliverResult(presenter);
    }

    @Override protected void onStartLoading() {
        // A cached presenter is delivered again; otherwise forceLoad reaches onForceLoad, which
        // creates one.
        if (presenter != null) {
          deliverResult(presenter);
        } else {
          forceLoad();
        }
    }

    @Override protected void onReset() {
        if (presenter != null) {
          // Clearing the field makes the next start build a new presenter.
          presenter.onDestroy();
          presenter = null;
        }
    }
}
