/*
 * Supplies the native ad loader through either of two paths. createRemoteAd asks an AdCreator,
 * passing the context wrapped in an ObjectWrapper. createLocalAd tries the factory's
 * nativeAdLoaderSource. If that returns null, it reports a "native_ad" fallback and returns a
 * StubAdLoaderClient.
 */
package ads.binder;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;

final class NativeAdTask extends AdClientFactory.AdTask {

  private final Context context;
  private final String adUnitId;
  private final AdComponentProvider provider;
  private final AdClientFactory factory;

  NativeAdTask(AdClientFactory factory, Context context, String adUnitId, AdComponentProvider provider) {
    // AdTask is an inner class of AdClientFactory, so its enclosing instance must be given
    // explicitly.
    factory.super();
    this.factory = factory;
    this.context = context;
    this.adUnitId = adUnitId;
    this.provider = provider;
  }

  @Override
  public final Object createRemoteAd(AdCreator creator) throws RemoteException {
    return creator.createAdLoader(ObjectWrapper.wrap(this.context), this.adUnitId, this.provider, 12451000);
  }

  @Override
  public final Object createLocalAd() throws RemoteException {
    NativeAdLoaderBinder adLoader = this.factory.nativeAdLoaderSource.create(this.context, this.adUnitId, this.provider);
    if (adLoader != null) {
      return adLoader;
    }
    AdClientFactory.reportFallback(this.factory, this.context, "native_ad");
    return new StubAdLoaderClient();
  }
}
