package com.galvadex.mpmdagger.ui;

/**
 * The action of one row of the navigation drawer.
 */
public abstract class MenuCallback {
    public abstract void action();
}
