/*
 * Declares a binder interface that builds ad objects: banner, interstitial and search managers, a
 * native ad loader and an overlay. Each method takes the context wrapped in an IObjectWrapper and
 * may throw RemoteException when the call crosses processes.
 */
package ads.binder;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzjn;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface AdCreator extends IInterface {

    AdManager createBannerAdManager(IObjectWrapper context, zzjn adSize, String adUnitId, AdComponentProvider adComponentProvider, int clientVersion) throws RemoteException;

    NativeAdLoaderBinder createAdLoader(IObjectWrapper context, String adUnitId, AdComponentProvider adComponentProvider, int clientVersion) throws RemoteException;

    AdManager createInterstitialAdManager(IObjectWrapper context, zzjn adSize, String adUnitId, AdComponentProvider adComponentProvider, int clientVersion) throws RemoteException;

    AdOverlay createAdOverlay(IObjectWrapper context) throws RemoteException;

    /**
     * Unlike the banner and interstitial factories, this one takes no AdComponentProvider.
     */
    AdManager createSearchAdManager(IObjectWrapper context, zzjn adSize, String adUnitId, int clientVersion) throws RemoteException;
}
