package ads.binder;

/**
 * Empty class that holds no state and is retained by the keep annotation.
 */
@Keep
public final class AdsDefaults {}
