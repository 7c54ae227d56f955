/*
 * Creates a new BusServiceEventHandler that posts service events onto the given EventBus.
 */
package app.di2;

import android.content.Context;

import app.di.ServiceEventHandlerProvider;

import org.greenrobot.eventbus.EventBus;

public class ServiceEventHandlerFactory {
    public ServiceEventHandlerProvider createServiceEventHandler(Context context, EventBus eventbus) {
        return new BusServiceEventHandler(context, eventbus);
    }
}
