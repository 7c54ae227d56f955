/*
 * Supplies the search ad manager. The remote path passes the wrapped context, ad size and ad unit
 * id, but no provider. The local path asks the factory's adManagerSource. If that returns null, it
 * reports a "search" fallback and returns a NoOpAdManager.
 */
package ads.binder;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzjn;

import com.google.android.gms.dynamic.ObjectWrapper;

/**
 * Creates the search ad manager, either through an AdCreator or locally.
 */
final class SearchAdTask extends AdClientFactory.AdTask {

  private final Context context;
  private final zzjn adSize;
  private final String adUnitId;
  private final AdClientFactory factory;

  SearchAdTask(AdClientFactory factory, Context context, zzjn adSize, String adUnitId) {
    // AdTask is an inner class of AdClientFactory, so its enclosing instance must be given
    // explicitly.
    factory.super();
    this.factory = factory;
    this.context = context;
    this.adSize = adSize;
    this.adUnitId = adUnitId;
  }

  @Override
  public final Object createRemoteAd(AdCreator creator) throws RemoteException {
    return creator.createSearchAdManager(ObjectWrapper.wrap(this.context), this.adSize, this.adUnitId, 12451000);
  }

  @Override
  public final Object createLocalAd() throws RemoteException {
    // Kind 3 and no provider are passed; the interstitial task passes 2 with its provider.
    AdManager adManager = this.factory.adManagerSource.create(this.context, this.adSize, this.adUnitId, null, 3);
    // Only a null from the source leads to the fallback.
    if (adManager != null) {
      return adManager;
    }
    AdClientFactory.reportFallback(this.factory, this.context, "search");
    return new NoOpAdManager();
  }
}
