/*
 * Ties the event bus to Android's main thread by posting through the main looper and comparing
 * loopers.
 */
package app.eventbus;

import org.greenrobot.eventbus.MainThreadSupport;

import android.os.Looper;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.HandlerPoster;
import org.greenrobot.eventbus.Poster;

public class AndroidMainThreadSupport implements MainThreadSupport {
    @Override
    public Poster createPoster(EventBus eventBus) {
        return new HandlerPoster(eventBus, Looper.getMainLooper(), 10);
    }

    @Override
    public boolean isMainThread() {
        // A thread without a looper gets null here, so it never counts as main.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
