/*
 * Declares the binder interface through which native ad loading is set up: listeners for
 * custom-template, publisher view, app-install and unified native ads, a general ad listener, a
 * loaded callback, a correlation ID provider, option objects, and a method that hands back an
 * AdLoader. Every method may throw RemoteException, so each caller must handle a failed
 * cross-process call.
 */
package ads.binder;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.formats.PublisherAdViewOptions;
import com.google.android.gms.internal.ads.zzjn;
import com.google.android.gms.internal.ads.zzpl;

public interface NativeAdLoaderBinder extends IInterface {
    void setCustomTemplateAdListener(String customName,
                           OnCustomTemplateAdLoadedListener loadedListener, OnCustomClickListener clickListener) throws RemoteException;

    void addOnPublisherAdViewLoadedListener(OnPublisherAdViewLoadedListener listener,
                        zzjn adConfig) throws RemoteException;

    AdLoader createAdLoader() throws RemoteException;

    void setNativeAdLoadedCallback(NativeAdLoadedCallback nativeAdLoadedCallback) throws RemoteException;

    void setCorrelationIdProvider(CorrelationIdProvider correlationIdProvider) throws RemoteException;

    void setAdListener(AdListener adListener) throws RemoteException;

    void setOnAppInstallAdLoadedListener(OnAppInstallAdLoadedListener listener) throws RemoteException;

    void setNativeAdOptions(zzpl options) throws RemoteException;

    void setPublisherAdViewOptions(PublisherAdViewOptions publisherAdViewOptions) throws RemoteException;

    void setUnifiedNativeAdLoadedListener(OnUnifiedNativeAdLoadedListener adLoadedListener) throws RemoteException;
}
