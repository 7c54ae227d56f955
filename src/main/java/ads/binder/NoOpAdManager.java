/*
 * Ad manager that never loads or shows an ad. Setters other than setAdListener discard their
 * argument. Queries return false, null or an empty Bundle. tryLoadAd logs that Google Play
 * services is missing or out of date, posts an AdLoadFailureNotifier built with this manager to
 * the main handler, and returns false. The listener is kept in a package-visible field.
 */
package ads.binder;

import android.os.Bundle;

import com.google.android.gms.internal.ads.zzjj;
import com.google.android.gms.internal.ads.zzjn;
import com.google.android.gms.internal.ads.zzlu;
import com.google.android.gms.internal.ads.zzmu;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class NoOpAdManager extends AdManagerStub {

  /**
   * Set only by setAdListener and package-visible. It is not returned by getAdListenerWrapper.
   */
  AdListener listener;

  @Override
  public final void setManualMuting(boolean muted) {
  }

  @Override
  public final void setAdMetadataListener(AdMetadataListener listener) {
  }

  @Override
  public final void pause() {
  }

  @Override
  public final void onResume() {
  }

  /**
   * Always false, since no load is ever started.
   */
  @Override
  public final boolean isLoading() {
    return false;
  }

  @Override
  public final IObjectWrapper getWrappedContext() {
    return null;
  }

  @Override
  public final void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
  }

  @Override
  public final void destroy() {
  }

  @Override
  public final void searchAds(AdLoadRequest request, String uniqueIdentifier) {
  }

  @Override
  public final void stopLoading() {
  }

  @Override
  public final void setAdListener(AdListener adListener) {
    // A later call replaces the earlier listener, and passing null clears it.
    this.listener = adListener;
  }

  @Override
  public final void setAppEventListener(AppEventCallback listener) {
  }

  @Override
  public final void setCorrelationIdProvider(CorrelationIdProvider provider) {
  }

  @Override
  public final boolean isReady() {
    // Always false, because no load ever succeeds.
    return false;
  }

  @Override
  public final void initialize() {
  }

  @Override
  public final boolean tryLoadAd(zzjj adRequestParams) {
    AdLog.log("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
    // The failure notice is posted, so it arrives only after tryLoadAd has already returned false.
    StackTraceUtil.mainHandler.post(new AdLoadFailureNotifier(this));
    return false;
  }

  @Override
  public final void setVideoOptions(zzmu videoOptions) {
  }

  @Override
  public final void showInterstitial() {
  }

  @Override
  public final AdListener getAdListenerWrapper() {
    return null;
  }

  @Override
  public final void setAdSize(zzjn adSize) {
  }

  @Override
  public final String getUniqueIdentifier() {
    return null;
  }

  @Override
  public final void setUniqueIdentifier(String uniqueIdentifier) {
  }

  @Override
  public final VideoController getVideoController() {
    return null;
  }

  @Override
  public final void setImmersiveMode(boolean immersive) {
  }

  @Override
  public final zzjn getAdSize() {
    return null;
  }

  @Override
  public final String getNetworkSource() {
    return null;
  }

  @Override
  public final Bundle getAdMetadata() {
    // A new empty Bundle is returned on each call rather than null, so callers can read it without
    // a null check.
    return new Bundle();
  }

  @Override
  public final String getMediationAdapterClassName() {
    return null;
  }

  @Override
  public final void setAdCallback(AdEventListener listener) {
  }

  @Override
  public final void setAdClickListener(AdClickListener listener) {
  }

  @Override
  public final void setAdInfo(zzlu info) {
  }

  @Override
  public final AppEventCallback getAppEventListener() {
    return null;
  }

  @Override
  public final void setNativeInteractionCallback(NativeAdCallback callback) {
  }
}
