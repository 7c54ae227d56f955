package com.galvadex.mpmdagger.ui;

import com.galvadex.mpmdagger.presenters.Presenter;

import dagger.Lazy;
import dagger.MembersInjector;

import javax.inject.Provider;

import app.messages.PresenterLoader;

import app.inject.DoubleCheck;

/**
 * Sets the package-private field directly, so this class must stay in ViewActivity's package.
 */
public final class ViewActivity_MembersInjector<T extends Presenter> implements MembersInjector<ViewActivity<T>> {

    private final Provider<PresenterLoader<T>> presenterLoaderLazyProvider;

    public ViewActivity_MembersInjector(Provider<PresenterLoader<T>> presenterLoaderLazyProvider) {
        this.presenterLoaderLazyProvider = presenterLoaderLazyProvider;
    }

    public static <T extends Presenter> MembersInjector<ViewActivity<T>> create(Provider<PresenterLoader<T>> presenterLoaderLazyProvider) {
        return new ViewActivity_MembersInjector<T>(presenterLoaderLazyProvider);
    }

    @Override
    public void injectMembers(ViewActivity<T> instance) {
            injectPresenterLoaderLazy(instance, DoubleCheck.lazy(presenterLoaderLazyProvider));
    }

    public static <T extends Presenter> void injectPresenterLoaderLazy(ViewActivity<T> instance, Lazy<PresenterLoader<T>> presenterLoaderLazy) {
        // This must run before onCreateLoader, which calls get() on the field.
        instance.presenterLoaderLazy = presenterLoaderLazy;
    }
}
