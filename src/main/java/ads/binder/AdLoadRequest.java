package ads.binder;

/**
 * A search ad request handed to AdManager.searchAds.
 */
public final class AdLoadRequest {
}
