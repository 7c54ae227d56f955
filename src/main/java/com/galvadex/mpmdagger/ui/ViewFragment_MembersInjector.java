package com.galvadex.mpmdagger.ui;

import com.galvadex.mpmdagger.presenters.Presenter;

import dagger.Lazy;

import app.messages.PresenterLoader;

/**
 * Sets the package-private field directly, so this class must stay in ViewFragment's package.
 */
public final class ViewFragment_MembersInjector {

    private ViewFragment_MembersInjector() {
    }

    public static <T extends Presenter> void injectPresenterLoaderLazy(ViewFragment<T> instance, Lazy<PresenterLoader<T>> presenterLoaderLazy) {
        // This must run before onCreateLoader, which calls get() on the field.
        instance.presenterLoaderLazy = presenterLoaderLazy;
    }
}
