/*
 * Banner-specific AdTask that gives AdClientFactory two ways to obtain a banner ad manager:
 * building one locally through the factory's adManagerSource, or asking a remote AdCreator. Both
 * paths use the same context, ad size, ad unit id and component provider captured at construction.
 * The local path never returns null, because a null from the source is reported as a "banner"
 * fallback and replaced with a NoOpAdManager.
 */
package ads.binder;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzjn;

import com.google.android.gms.dynamic.ObjectWrapper;

final class BannerAdLoadingTask extends AdClientFactory.AdTask {
    private final zzjn adSize;
    private final String adUnitId;
    private final AdComponentProvider provider;
    private final Context context;
    private final AdClientFactory parent;

    BannerAdLoadingTask(AdClientFactory factory, Context context, zzjn adSize, String adUnitId, AdComponentProvider provider) {
        // An explicit outer instance is needed because AdTask is an inner class of
        // AdClientFactory.
        factory.super();
        this.parent = factory;
        this.context = context;
        this.adSize = adSize;
        this.adUnitId = adUnitId;
        this.provider = provider;
    }

    @Override
    public final Object createLocalAd() throws RemoteException {
        // The source may return null, so the result is checked before use.
        AdManager adManager = this.parent.adManagerSource.create(this.context, this.adSize, this.adUnitId, this.provider, 1);
        if (adManager != null) {
            return adManager;
        }
        // The fallback is reported before the placeholder is returned, so the report happens every
        // time the local source comes back empty.
        AdClientFactory.reportFallback(this.parent, this.context, "banner");
        return new NoOpAdManager();
    }

    @Override
    public final Object createRemoteAd(AdCreator adCreator) throws RemoteException {
        // The context is wrapped in an ObjectWrapper so it can pass through the IObjectWrapper
        // parameter of the binder call; the other arguments pass through unchanged.
        return adCreator.createBannerAdManager(ObjectWrapper.wrap(this.context), this.adSize, this.adUnitId, this.provider, 12451000);
    }
}
