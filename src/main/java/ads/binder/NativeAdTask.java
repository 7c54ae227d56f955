package ads.binder;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;

/**
 * Creates a native ad loader. Unlike the manager tasks, no ad request object is involved.
 */
final class NativeAdTask extends AdClientFactory.AdTask {

  private final Context context;
  private final String adUnitId;
  private final AdComponentProvider adListener;
  private final AdClientFactory adLoader;

  NativeAdTask(AdClientFactory adLoader, Context context, String str, AdComponentProvider adComponentProvider) {
    adLoader.super();
    this.adLoader = adLoader;
    this.context = context;
    this.adUnitId = str;
    this.adListener = adComponentProvider;
  }

  @Override
  public final Object createRemoteAd(AdCreator creator) throws RemoteException {
    // The context is wrapped so it can cross the binder.
    return creator.createAdLoader(ObjectWrapper.wrap(this.context), this.adUnitId, this.adListener, 12451000);
  }

  @Override
  public final Object createLocalAd() throws RemoteException {
    // The local variable shadows the adLoader field; the field is still reached through this.
    NativeAdLoaderBinder adLoader = this.adLoader.nativeAdLoaderSource.create(this.context, this.adUnitId, this.adListener);
    if (adLoader != null) {
      return adLoader;
    }
    // A null local result is reported under "native_ad" and replaced by a StubAdLoaderClient, so
    // this never returns null.
    AdClientFactory.reportFallback(this.adLoader, this.context, "native_ad");
    return new StubAdLoaderClient();
  }
}
