package com.galvadex.mpmdagger.ui;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.galvadex.mpmdagger.presenters.Presenter;

import dagger.Lazy;

import app.messages.PresenterLoader;

/**
 * The presenter comes from a loader and is attached once per creation, on the first resume after
 * it, and detached on destroy.
 */
public abstract class ViewActivity<T extends Presenter> extends BaseAppActivity implements
        LoaderManager.LoaderCallbacks<T>,
        PresentedView {

    private static String TAG = "ViewActivity";

    // Presenters loader, injected lazily.
    Lazy<PresenterLoader<T>> presenterLoaderLazy;

    // Presenter of current activity
    public   T   presenter = null;

    // Set when the view is (re)created, so the presenter is
    // attached again on the next resume
    private boolean viewRecreated = false;

    @Override
    public void onReleasePresenter() {
        if (presenter != null) presenter.detachView();
    }

    @Override
    public void onAquirePresenter() {
        // Requires presenter to be loaded; it is called only from onResume after onPostCreate.
        presenter.attachView(this);
    }

    @Override
    public Loader<T> onCreateLoader(int id, Bundle args) {
        return this.presenterLoaderLazy.get();
    }

    @Override
    public void onLoadFinished(Loader<T> loader, T data) {
        this.presenter = data;
    }

    @Override
    public void onLoaderReset(Loader<T> loader) {
        // Cleared so that onReleasePresenter skips the detach.
        this.presenter = null;
    }

    @Override
    public void onDestroy() {
        onReleasePresenter();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (viewRecreated) {

            viewRecreated = false;

            // Doing restore
            onAquirePresenter();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {

        viewRecreated = true;

        // The loader id comes from the runtime class, so each subclass gets its own id.
        // viewRecreated is set first so the next onResume attaches.
        getSupportLoaderManager().initLoader(getClass().hashCode(), null, this);

        super.onPostCreate(savedInstanceState);
    }
}
