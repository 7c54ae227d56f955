package com.galvadex.mpmdagger.ui;

import android.os.Bundle;
import android.view.View;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.galvadex.mpmdagger.presenters.Presenter;

import dagger.Lazy;

import app.messages.PresenterLoader;

public abstract class ViewFragment<T extends Presenter> extends BaseAppFragment implements
        LoaderManager.LoaderCallbacks<T>,
        PresentedView {

    private static String TAG = ViewFragment.class.getSimpleName();

    // Presenters loader, injected lazily.
    Lazy<PresenterLoader<T>> presenterLoaderLazy;

    // Presenter of current fragment
    protected   T   presenter = null;

    // Set when the fragment is (re)created, so the presenter is
    // attached again on the next resume
    private boolean viewRecreated = false;

    @Override
    public void onReleasePresenter() {
        if (presenter != null) presenter.detachView();
    }

    @Override
    public void onAquirePresenter() {
        // Requires presenter to be loaded; it is called only from onResume.
        presenter.attachView(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set on each fragment creation, so the first resume after it attaches the presenter.
        viewRecreated = true;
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
    public void onResume() {
        super.onResume();

        if (viewRecreated) {

            viewRecreated = false;

            // Doing restore
            onAquirePresenter();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // A fragment whose onCreateView returned null is rejected here, before any loader is set
        // up.
        if (view == null){
            throw new IllegalStateException("Fragment has no layout!");
        }

        // The loader id comes from the runtime class, so each subclass gets its own id.
        // presenterLoaderLazy must be injected by now, as MessagesFragment does in onCreate.
        LoaderManager.getInstance(this).initLoader(getClass().hashCode(), null, this);
    }
}
