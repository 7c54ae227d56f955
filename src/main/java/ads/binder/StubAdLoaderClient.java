/*
 * Ad loader client that keeps only the ad listener; every other listener, option and provider
 * setter has an empty body. createAdLoader returns a LiteSdkAdLoader built around this client.
 */
package ads.binder;

import android.os.RemoteException;

import com.google.android.gms.ads.formats.PublisherAdViewOptions;
import com.google.android.gms.internal.ads.zzjn;
import com.google.android.gms.internal.ads.zzpl;

public final class StubAdLoaderClient extends AdLoaderClientBase {
    /**
     * Package-private, so other classes in the package can reach it. It is null until
     * setAdListener is called, and each call replaces the previous value.
     */
    AdListener listener;

    /**
     * The listener and the zzjn argument are not stored.
     */
    @Override
    public final void addOnPublisherAdViewLoadedListener(OnPublisherAdViewLoadedListener onPublisherAdViewLoadedListener, zzjn adRequest) throws RemoteException {
    }

    @Override
    public final void setAdListener(AdListener adListener) throws RemoteException {
        this.listener = adListener;
    }

    @Override
    public final void setCorrelationIdProvider(CorrelationIdProvider correlationIdProvider) throws RemoteException {
    }

    @Override
    public final void setCustomTemplateAdListener(String templateId, OnCustomTemplateAdLoadedListener loadedListener, OnCustomClickListener clickListener) throws RemoteException {
    }

    @Override
    public final void setNativeAdLoadedCallback(NativeAdLoadedCallback nativeAdLoadedCallback) throws RemoteException {
    }

    @Override
    public final void setNativeAdOptions(zzpl options) throws RemoteException {
    }

    @Override
    public final void setOnAppInstallAdLoadedListener(OnAppInstallAdLoadedListener listener) throws RemoteException {
    }

    @Override
    public final void setPublisherAdViewOptions(PublisherAdViewOptions publisherAdViewOptions) throws RemoteException {
    }

    @Override
    public final void setUnifiedNativeAdLoadedListener(OnUnifiedNativeAdLoadedListener onUnifiedNativeAdLoadedListener) throws RemoteException {
    }

    @Override
    public final AdLoader createAdLoader() throws RemoteException {
        // Each call builds a new loader, and every such loader refers to this same client.
        return new LiteSdkAdLoader(this);
    }
}
