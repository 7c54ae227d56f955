package ads.binder;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzjn;

import com.google.android.gms.dynamic.ObjectWrapper;

/**
 * Creates the interstitial ad manager, either through an AdCreator or locally. The same listener is
 * handed to both paths.
 */
final class InterstitialAdTask extends AdClientFactory.AdTask {

  private final Context context;
  private final zzjn adRequest;
  private final String adUnitId;
  private final AdClientFactory adLoader;
  private final AdComponentProvider adListener;

  InterstitialAdTask(AdClientFactory adLoader, Context context, zzjn adRequest, String adUnitId, AdComponentProvider adListener) {
    adLoader.super();
    this.adLoader = adLoader;
    this.context = context;
    this.adRequest = adRequest;
    this.adUnitId = adUnitId;
    this.adListener = adListener;
  }

  @Override
  public final Object createRemoteAd(AdCreator creator) throws RemoteException {
    // The context is wrapped so it can cross the binder; the request and listener are passed as
    // given.
    return creator.createInterstitialAdManager(ObjectWrapper.wrap(this.context), this.adRequest, this.adUnitId, this.adListener, 12451000);
  }

  @Override
  public final Object createLocalAd() throws RemoteException {
    // Kind 2 is passed here; the search task passes 3.
    AdManager adManager = this.adLoader.adManagerSource.create(this.context, this.adRequest, this.adUnitId, this.adListener, 2);
    if (adManager != null) {
      return adManager;
    }
    // A null local result is reported under "interstitial" and replaced by a NoOpAdManager, so
    // this never returns null.
    AdClientFactory.reportFallback(this.adLoader, this.context, "interstitial");
    return new NoOpAdManager();
  }
}
