package ads.binder;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzjn;

import com.google.android.gms.dynamic.ObjectWrapper;

/**
 * Builds a banner ad manager, either through a local creator or a remote AdCreator.
 */
final class BannerAdLoadingTask extends AdClientFactory.AdTask {
    private final zzjn adRequest;
    private final String adUnitId;
    private final AdComponentProvider adLoaderFactory;
    private final Context context;
    private final AdClientFactory parent;

    BannerAdLoadingTask(AdClientFactory overlayManager, Context context, zzjn adRequest, String adUnitId, AdComponentProvider adLoaderFactory) {
        // An explicit outer instance is needed because AdTask is an inner class of
        // AdClientFactory.
        overlayManager.super();
        this.parent = overlayManager;
        this.context = context;
        this.adRequest = adRequest;
        this.adUnitId = adUnitId;
        this.adLoaderFactory = adLoaderFactory;
    }

    @Override
    public final Object createLocalAd() throws RemoteException {
        // The final argument is 1 here. The remote path passes the fixed constant instead.
        AdManager adManager = this.parent.adManagerSource.create(this.context, this.adRequest, this.adUnitId, this.adLoaderFactory, 1);
        if (adManager != null) {
            return adManager;
        }
        AdClientFactory.reportFallback(this.parent, this.context, "banner");
        return new NoOpAdManager();
    }

    @Override
    public final Object createRemoteAd(AdCreator adCreator) throws RemoteException {
        return adCreator.createBannerAdManager(ObjectWrapper.wrap(this.context), this.adRequest, this.adUnitId, this.adLoaderFactory, 12451000);
    }
}
