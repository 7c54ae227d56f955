package ads.binder;

/**
 * Exposes the SDK and adapter versions and collects the signals for a request, handing them to a
 * signal receiver.
 */
public abstract class AdRequestHandler {

    public abstract VersionInfo getSdkVersionInfo();

    public abstract VersionInfo getAdapterVersionInfo();

    public abstract void collectSignals(AdRequestParams adRequestParams, AdSignalReceiver signalReceiver);
}
