package ads.binder;

/**
 * An ad event handed to an AdEventListener.
 */
public final class AdEvent {
}
