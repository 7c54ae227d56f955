package com.galvadex.mpmdagger.ui;

/**
 * A host screen that shows the title of the fragment in its content frame.
 */
public interface MainScreenHeaderView {
    void showHeader(int index, int titleStringRes);
}
