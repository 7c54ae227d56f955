/*
 * Factory that reads the context and bus from their providers on each get and passes them to
 * ServiceEventHandlerFactory. If that factory returns null, it fails with NullPointerException.
 * The static create and provideServiceEventHandler helpers let callers build this factory or call
 * the module method directly.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

import app.di.ServiceEventHandlerProvider;


import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ServiceEventHandlerProviderFactory implements Factory<ServiceEventHandlerProvider> {
  private final ServiceEventHandlerFactory module;
  private final Provider<Context> contextProvider;
  private final Provider<EventBus> eventBusProvider;

  /**
   * Stores its three arguments without checking them, so a null provider only fails once get is
   * called.
   */
  public ServiceEventHandlerProviderFactory(ServiceEventHandlerFactory module, Provider<Context> contextProvider, Provider<EventBus> eventBusProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public ServiceEventHandlerProvider get() {
    // Both providers are read on every call, so each get builds a new handler; the graph wraps
    // this factory in DoubleCheck.provider.
    return provideServiceEventHandler(module, contextProvider.get(), eventBusProvider.get());
  }

  public static ServiceEventHandlerProviderFactory create(ServiceEventHandlerFactory module, Provider<Context> contextProvider, Provider<EventBus> eventBusProvider) {
    return new ServiceEventHandlerProviderFactory(module, contextProvider, eventBusProvider);
  }

  /**
   * Proxies {@link ServiceEventHandlerFactory#createServiceEventHandler(Context, EventBus)}.
   */
  public static ServiceEventHandlerProvider provideServiceEventHandler(ServiceEventHandlerFactory instance, Context context, EventBus eventBus) {
    // The module's result is checked for null (checkNotNullFromProvides) before it is returned.
    return Preconditions.checkNotNullFromProvides(instance.createServiceEventHandler(context, eventBus));
  }
}
