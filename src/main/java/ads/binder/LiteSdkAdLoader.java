/*
 * Ad loader that cannot load. Each load request logs that Google Play services is missing or out
 * of date, then posts an AdFailedToLoadNotifier to the main handler. The readiness and name
 * queries return false or null.
 */
package ads.binder;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzjj;

final class LiteSdkAdLoader extends AdLoaderStub {
  
  final StubAdLoaderClient owner;

  LiteSdkAdLoader(StubAdLoaderClient ownerClient) {
    this.owner = ownerClient;
  }

  @Override
  public final String getResponseInfo() throws RemoteException {
    return null;
  }

  @Override
  public final void loadAd(zzjj adRequestParams) throws RemoteException {
    // A single-ad load goes through loadAdWithCount with a count of 1, so both entry points fail
    // the same way.
    loadAdWithCount(adRequestParams, 1);
  }

  @Override
  public final boolean isReady() throws RemoteException {
    return false;
  }

  @Override
  public final String getMediationAdapterClassName() throws RemoteException {
    return null;
  }

  @Override
  public final void loadAdWithCount(zzjj adRequestParams, int maxNumAdsRequested) throws RemoteException {
    AdLog.log("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
    // The callback is posted rather than called directly, so the listener hears of the failure
    // only after this call has returned.
    StackTraceUtil.mainHandler.post(new AdFailedToLoadNotifier(this));
  }
}
