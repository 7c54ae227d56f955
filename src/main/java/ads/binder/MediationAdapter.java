/*
 * Declares the calls a mediation adapter answers across a binder. These cover loading banner,
 * interstitial, rewarded and native ads, showing them, pausing, resuming and destroying, and
 * queries for views, info bundles and a video controller. Every method can throw RemoteException,
 * so a caller must be ready for the peer to fail or die mid-call.
 */
package ads.binder;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzjj;
import com.google.android.gms.internal.ads.zzjn;
import com.google.android.gms.internal.ads.zzpl;

import java.util.List;

/**
 * Binder interface of a mediation adapter, one method per transaction code of
 * MediationAdapterStub.
 */
public interface MediationAdapter extends IInterface {

    /**
     * Unlike loadBannerAd, this takes the ad size along with the request.
     */
    void initialize(IObjectWrapper context, zzjn adSize, zzjj request, String adUnitId, MediationAdapterListener listener) throws RemoteException;

    IInterface getView() throws RemoteException;

    void loadBannerAd(IObjectWrapper context, zzjj request, String adUnitId, MediationAdapterListener listener) throws RemoteException;

    void showInterstitial() throws RemoteException;

    void destroy() throws RemoteException;

    /**
     * Takes both an ad size and server parameters, which loadBannerAd does not.
     */
    void loadInterstitialAd(IObjectWrapper context, zzjn adSize, zzjj request, String adUnitId, String serverParameters, MediationAdapterListener listener) throws RemoteException;

    void loadRewardedAd(IObjectWrapper context, zzjj request, String adUnitId, String serverParameters, MediationAdapterListener listener) throws RemoteException;

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    /**
     * Unlike the other loaders, this takes a rewarded-video listener and puts the server
     * parameters after it. Callers must not reuse the argument order of loadNativeAdWithTemplates.
     */
    void loadNativeAd(IObjectWrapper context, zzjj request, String adUnitId, MediationRewardedVideoAdListener listener, String serverParameters) throws RemoteException;

    /**
     * Loads with only a request and ad unit id, with no context or listener.
     */
    void loadAdLite(zzjj request, String adUnitId) throws RemoteException;

    void showVideo() throws RemoteException;

    boolean isInitialized() throws RemoteException;

    /**
     * Adds native ad options and a list of template ids to a native load.
     */
    void loadNativeAdWithTemplates(IObjectWrapper context, zzjj request, String adUnitId, String serverParameters, MediationAdapterListener listener, zzpl options, List<String> templateIds) throws RemoteException;

    IInterface getNativeView() throws RemoteException;

    IInterface getInterstitialView() throws RemoteException;

    Bundle getBannerAdInfo() throws RemoteException;

    Bundle getInterstitialAdapterInfo() throws RemoteException;

    Bundle getAdapterInfo() throws RemoteException;

    /**
     * Like loadAdLite, but also passes server parameters.
     */
    void loadAdWithoutListener(zzjj request, String adUnitId, String serverParameters) throws RemoteException;

    void setContext(IObjectWrapper context) throws RemoteException;

    boolean isReady() throws RemoteException;

    /**
     * Pairs a context and a rewarded-video listener with a list of ids.
     */
    void setAppEventIds(IObjectWrapper context, MediationRewardedVideoAdListener listener, List<String> ids) throws RemoteException;

    IInterface getRewardedView() throws RemoteException;

    void setVideoMuted(boolean muted) throws RemoteException;

    /**
     * Returns a typed VideoController, while the view getters return plain IInterface.
     */
    VideoController getVideoController() throws RemoteException;

    IInterface getAdInterface() throws RemoteException;
}
