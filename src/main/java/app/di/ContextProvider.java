package app.di;

import android.content.Context;

/**
 * A graph that hands out the application Context.
 */
public interface ContextProvider {
    Context getContext();
}
