/*
 * Passes an error reason from an RtbSignalCallback on to a SignalListener through onSignalResult.
 */
package ads.binder;

import android.os.RemoteException;

/**
 * Forwards errors to the wrapped signal listener.
 */
final class ServiceCallbackAdapter implements RtbSignalCallback<Object, Object> {

  private final RtbAdapterWrapper adapter;
  private final SignalListener service;
  private final MediationAdapterListener callbackBinder;

  ServiceCallbackAdapter(
          RtbAdapterWrapper adapter, SignalListener service, MediationAdapterListener callbackBinder) {
    this.adapter = adapter;
    this.service = service;
    this.callbackBinder = callbackBinder;
  }

  @Override
  public final void onError(String reason) {
    try {
      service.onSignalResult(reason);
    } catch (RemoteException e) {
      // A RemoteException from the listener is only logged, so onError never throws it to its
      // caller.
      AdLog.d("", e);
    }
  }
}
