package com.galvadex.mpmdagger.presenters;

/**
 * V is the view type. ViewActivity and ViewFragment attach it on resume and detach it on destroy.
 */
public interface Presenter<V> {

    /**
     * Detaches the view from this presenter
     */
    void detachView();

    /**
     * Set or update the view associated to this presenter
     */
    void attachView(V view);

    void onDestroy();
}
