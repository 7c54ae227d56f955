/*
 * Implements AdSignalReceiver by holding one AdRequester delegate, fixed at construction.
 */
package ads.binder;

/**
 * Holds an {@link AdRequester}.
 */
final class AdRequesterHolder implements AdSignalReceiver {

  private final AdRequester delegate;

  AdRequesterHolder(RtbAdapterWrapper adapter, AdRequester delegate) {
    this.delegate = delegate;
  }

}
