package ads.binder;

/**
 * Receives the signals an AdRequestHandler collects.
 */
public interface AdSignalReceiver {
}
