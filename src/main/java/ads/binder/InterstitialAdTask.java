package ads.binder;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzjn;

import com.google.android.gms.dynamic.ObjectWrapper;

/**
 * Creates the interstitial ad manager, either through an AdCreator or locally. The same provider is
 * handed to both paths.
 */
final class InterstitialAdTask extends AdClientFactory.AdTask {

  private final Context context;
  private final zzjn adSize;
  private final String adUnitId;
  private final AdClientFactory factory;
  private final AdComponentProvider provider;

  InterstitialAdTask(AdClientFactory factory, Context context, zzjn adSize, String adUnitId, AdComponentProvider provider) {
    factory.super();
    this.factory = factory;
    this.context = context;
    this.adSize = adSize;
    this.adUnitId = adUnitId;
    this.provider = provider;
  }

  @Override
  public final Object createRemoteAd(AdCreator creator) throws RemoteException {
    // The context is wrapped so it can cross the binder; the ad size and provider are passed as
    // given.
    return creator.createInterstitialAdManager(ObjectWrapper.wrap(this.context), this.adSize, this.adUnitId, this.provider, 12451000);
  }

  @Override
  public final Object createLocalAd() throws RemoteException {
    // Kind 2 is passed here; the search task passes 3.
    AdManager adManager = this.factory.adManagerSource.create(this.context, this.adSize, this.adUnitId, this.provider, 2);
    if (adManager != null) {
      return adManager;
    }
    // A null local result is reported under "interstitial" and replaced by a NoOpAdManager, so
    // this never returns null.
    AdClientFactory.reportFallback(this.factory, this.context, "interstitial");
    return new NoOpAdManager();
  }
}
