package com.galvadex.mpmdagger.ui;

/**
 * A view that holds a presenter: it attaches it when it becomes visible and releases it when it
 * goes away.
 */
public interface PresentedView {
    void onReleasePresenter();

    void onAquirePresenter();
}
