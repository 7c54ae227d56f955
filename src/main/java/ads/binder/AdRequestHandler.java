package ads.binder;

/**
 * Exposes two LoginView accessors and starts a load from request params and a signal receiver.
 */
public abstract class AdRequestHandler {

    public abstract LoginView getAdView();

    public abstract LoginView getAdManager();

    public abstract void load(AdRequestParams adRequestParams, AdSignalReceiver signalReceiver);
}
