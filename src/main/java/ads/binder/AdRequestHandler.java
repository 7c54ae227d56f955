package ads.binder;

/**
 * Exposes the SDK and adapter versions and starts a load from request params and a signal
 * receiver.
 */
public abstract class AdRequestHandler {

    public abstract VersionInfo getSdkVersionInfo();

    public abstract VersionInfo getAdapterVersionInfo();

    public abstract void load(AdRequestParams adRequestParams, AdSignalReceiver signalReceiver);
}
