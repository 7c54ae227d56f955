package ads.binder;

import android.os.Bundle;

import com.google.android.gms.internal.ads.zzjj;
import com.google.android.gms.internal.ads.zzjn;
import com.google.android.gms.internal.ads.zzlu;
import com.google.android.gms.internal.ads.zzmu;

import dynamic.WrappedObject;

public final class NoOpAdManager extends AdManagerStub {

  /**
   * Set only by setAdListener and package-visible. It is not returned by getAdListener.
   */
  AdListenerBinder listener;

  @Override
  public final void setManualImpressionsEnabled(boolean z) {
  }

  @Override
  public final void setAdMetadataListener(AdReadyCallback adReadyCallback) {
  }

  @Override
  public final void pauseAd() {
  }

  @Override
  public final void resumeAd() {
  }

  @Override
  public final boolean isLoading() {
    return false;
  }

  @Override
  public final WrappedObject getWebView() {
    return null;
  }

  @Override
  public final void setAdEventListener(AdEventListener2 adEventListener) {
  }

  @Override
  public final void destroy() {
  }

  @Override
  public final void loadAd(AdLoadRequest request, String str) {
  }

  @Override
  public final void stopLoading() {
  }

  @Override
  public final void setAdListener(AdListenerBinder adListener) {
    this.listener = adListener;
  }

  @Override
  public final void setAppEventListener(AppEventCallback appEventCallback) {
  }

  @Override
  public final void setVideoOptions(CorrelationIdProvider context) {
  }

  @Override
  public final boolean isReady() {
    return false;
  }

  @Override
  public final void cancel() {
  }

  @Override
  public final boolean loadAdRequest(zzjj adRequestParams) {
    // Every load logs the same message, posts an AdLoadFailureNotifier for this instance to the
    // main handler, and returns false.
    AdLog.log("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
    StackTraceUtil.mainHandler.post(new AdLoadFailureNotifier(this));
    return false;
  }

  @Override
  public final void setRequestConfiguration(zzmu zzmu) {
  }

  @Override
  public final void showInterstitial() {
  }

  @Override
  public final AdListenerBinder getAdListener() {
    // Always null, even after setAdListener has stored a listener.
    return null;
  }

  @Override
  public final void setAdRequest(zzjn zzjn) {
  }

  @Override
  public final String getAdUnitId() {
    return null;
  }

  @Override
  public final void setAdUnitId(String str) {
  }

  @Override
  public final VideoControllerBinder getVideoController() {
    return null;
  }

  @Override
  public final void setImmersiveMode(boolean z) {
  }

  @Override
  public final zzjn getAdRequest() {
    return null;
  }

  @Override
  public final String getAdNetworkName() {
    return null;
  }

  @Override
  public final Bundle getAdExtras() {
    // An empty bundle rather than null, so callers can read extras without a null check.
    return new Bundle();
  }

  @Override
  public final String getMediationAdapterClassName() {
    return null;
  }

  @Override
  public final void setNativeAdOptions(AdEventListener nativeAdOptions) {
  }

  @Override
  public final void setNativeAdListener(AdClickListener nativeAdListener) {
  }

  @Override
  public final void setAdSize(zzlu zzlu) {
  }

  @Override
  public final AppEventCallback getAppEventListener() {
    return null;
  }

  @Override
  public final void setAdInspectorListener(AdInspectorCallback adInspectorListener) {
  }
}
