/*
 * Declares the operations for controlling one ad and observing it: loading it (searchAds,
 * tryLoadAd), showing it, pausing, resuming, stopping and destroying it, setting its size, video
 * and metadata options, and registering the listeners and callbacks that receive its events.
 * Because it extends IInterface, each method declares RemoteException so that a caller handles the
 * failure of a call across a process boundary.
 */
package ads.binder;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzjj;
import com.google.android.gms.internal.ads.zzjn;
import com.google.android.gms.internal.ads.zzlu;
import com.google.android.gms.internal.ads.zzmu;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface AdManager extends IInterface {
  IObjectWrapper getWrappedContext() throws RemoteException;

  void setManualMuting(boolean muted) throws RemoteException;

  void pause() throws RemoteException;

  void setAdMetadataListener(AdMetadataListener listener) throws RemoteException;

  void onResume() throws RemoteException;

  AppEventCallback getAppEventListener() throws RemoteException;

  boolean isLoading() throws RemoteException;

  void setRewardedVideoAdListener(RewardedVideoAdListener listener) throws RemoteException;

  void stopLoading() throws RemoteException;

  boolean isReady() throws RemoteException;

  void setAdListener(AdListener listener) throws RemoteException;

  void setImmersiveMode(boolean immersive) throws RemoteException;

  void destroy() throws RemoteException;

  String getMediationAdapterClassName() throws RemoteException;

  void setAdClickListener(AdClickListener listener) throws RemoteException;

  /**
   * Stores the identifier that getUniqueIdentifier later reports; searchAds also receives one
   * alongside its request.
   */
  void setUniqueIdentifier(String value) throws RemoteException;

  void setAdSize(zzjn adSize) throws RemoteException;

  void initialize() throws RemoteException;

  VideoController getVideoController() throws RemoteException;

  zzjn getAdSize() throws RemoteException;

  void setAppEventListener(AppEventCallback listener) throws RemoteException;

  void setVideoOptions(zzmu videoOptions) throws RemoteException;

  void setNativeInteractionCallback(NativeAdCallback callback) throws RemoteException;

  /**
   * Starts a search from a request object plus an identifier, unlike tryLoadAd, which takes a
   * prebuilt request and reports a boolean result.
   */
  void searchAds(AdLoadRequest request, String uniqueIdentifier) throws RemoteException;

  void setAdCallback(AdEventListener listener) throws RemoteException;

  String getNetworkSource() throws RemoteException;

  Bundle getAdMetadata() throws RemoteException;

  void setCorrelationIdProvider(CorrelationIdProvider provider) throws RemoteException;

  void showInterstitial() throws RemoteException;

  void setAdInfo(zzlu info) throws RemoteException;

  String getUniqueIdentifier() throws RemoteException;

  /**
   * The boolean result lets the caller tell whether the request was taken; the ad itself arrives
   * later through the registered listeners.
   */
  boolean tryLoadAd(zzjj request) throws RemoteException;

  AdListener getAdListenerWrapper() throws RemoteException;
}
