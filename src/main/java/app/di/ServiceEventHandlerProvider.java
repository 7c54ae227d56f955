package app.di;

import com.galvadex.mpmlib.service.ServiceEventHandler;

/**
 * Hands out the handler that the library's StateHolder sends service events to.
 */
public interface ServiceEventHandlerProvider {
    ServiceEventHandler getServiceEventHandler();
}
