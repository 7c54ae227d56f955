package ads.binder;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.dynamic.RemoteCreator;
import com.google.android.gms.internal.ads.zzjn;

/**
 * The layer's entry: creates ad managers, native ad loaders and ad overlays. Each creation runs a
 * task through the AdCreator handed in, when there is one, and otherwise through the local
 * creators, which load their implementation from Google Play services. When neither gives a
 * result, the fallback is reported under the task's tag and the task's lite object is returned.
 */
public class AdClientFactory {

    final AdManagerSource adManagerSource = new AdManagerSource();
    final NativeAdLoaderSource nativeAdLoaderSource = new NativeAdLoaderSource();
    final OverlaySource overlayLookup = new OverlaySource();
    private final AdCreator clientApi;

    /** A factory with no remote AdCreator. */
    public AdClientFactory() {
        this(null);
    }

    public AdClientFactory(AdCreator clientApi) {
        this.clientApi = clientApi;
    }

    public final AdManager createBannerAdManager(Context context, zzjn adSize, String adUnitId, AdComponentProvider provider) {
        return (AdManager) new BannerAdLoadingTask(this, context, adSize, adUnitId, provider).run();
    }

    public final AdManager createInterstitialAdManager(Context context, zzjn adSize, String adUnitId, AdComponentProvider provider) {
        return (AdManager) new InterstitialAdTask(this, context, adSize, adUnitId, provider).run();
    }

    public final AdManager createSearchAdManager(Context context, zzjn adSize, String adUnitId) {
        return (AdManager) new SearchAdTask(this, context, adSize, adUnitId).run();
    }

    public final NativeAdLoaderBinder createNativeAdLoader(Context context, String adUnitId, AdComponentProvider provider) {
        return (NativeAdLoaderBinder) new NativeAdTask(this, context, adUnitId, provider).run();
    }

    /** The only creation that may return null: when no overlay can be had for the activity. */
    public final AdOverlay createAdOverlay(Activity activity) {
        return (AdOverlay) new AdOverlayTask(this, activity).run();
    }

    /** Reports that the task tagged flow got its lite fallback. */
    static void reportFallback(AdClientFactory factory, Context context, String flow) {
        AdLog.log("No ad creator available for " + flow + ", using the lite fallback.");
    }

    /**
     * One creation: remote through the AdCreator, else local.
     */
    abstract class AdTask {

        protected abstract Object createRemoteAd(AdCreator creator) throws RemoteException;

        protected abstract Object createLocalAd() throws RemoteException;

        final Object run() {
            if (clientApi != null) {
                try {
                    Object remote = createRemoteAd(clientApi);
                    if (remote != null) {
                        return remote;
                    }
                } catch (RemoteException e) {
                    AdLog.d("Cannot create the ad through the AdCreator.", e);
                }
            }
            try {
                return createLocalAd();
            } catch (RemoteException e) {
                AdLog.d("Cannot create the ad locally.", e);
                return null;
            }
        }
    }

    /** Local creator of ad managers; kind 1 banner, 2 interstitial, 3 search. */
    static final class AdManagerSource extends RemoteCreator<AdManagerCreator> {

        AdManagerSource() {
            super("com.google.android.gms.ads.AdManagerCreatorImpl");
        }

        @Override
        protected final AdManagerCreator getRemoteCreator(IBinder binder) {
            IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdManagerCreator");
            return local instanceof AdManagerCreator ? (AdManagerCreator) local : new AdManagerCreatorProxy(binder);
        }

        /**
         * Returns null when the creator cannot be loaded. The layer has no IAdManager proxy, so
         * only a manager in this process can be used.
         */
        final AdManager create(Context context, zzjn adSize, String adUnitId, AdComponentProvider provider, int kind) {
            try {
                IBinder binder = getRemoteCreatorInstance(context).createAdManager(ObjectWrapper.wrap(context), adSize, adUnitId, provider, 12451000, kind);
                IInterface local = binder == null ? null : binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdManager");
                return local instanceof AdManager ? (AdManager) local : null;
            } catch (RemoteException | RemoteCreator.RemoteCreatorException e) {
                AdLog.d("Could not create remote AdManager.", e);
                return null;
            }
        }
    }

    /** Local creator of native ad loaders. */
    static final class NativeAdLoaderSource extends RemoteCreator<AdLoaderBuilderCreatorProxy> {

        NativeAdLoaderSource() {
            super("com.google.android.gms.ads.AdLoaderBuilderCreatorImpl");
        }

        @Override
        protected final AdLoaderBuilderCreatorProxy getRemoteCreator(IBinder binder) {
            return new AdLoaderBuilderCreatorProxy(binder);
        }

        /** Returns null when the creator cannot be loaded; only a loader in this process is used. */
        final NativeAdLoaderBinder create(Context context, String adUnitId, AdComponentProvider provider) {
            try {
                IBinder binder = getRemoteCreatorInstance(context).createAdLoaderBuilder(ObjectWrapper.wrap(context), adUnitId, provider, 12451000);
                IInterface local = binder == null ? null : binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdLoaderBuilder");
                return local instanceof NativeAdLoaderBinder ? (NativeAdLoaderBinder) local : null;
            } catch (RemoteException | RemoteCreator.RemoteCreatorException e) {
                AdLog.d("Could not create remote AdLoaderBuilder.", e);
                return null;
            }
        }
    }

    /** Local creator of ad overlays. */
    static final class OverlaySource extends RemoteCreator<AdOverlayCreator> {

        OverlaySource() {
            super("com.google.android.gms.ads.AdOverlayCreatorImpl");
        }

        @Override
        protected final AdOverlayCreator getRemoteCreator(IBinder binder) {
            IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.overlay.client.IAdOverlayCreator");
            return local instanceof AdOverlayCreator ? (AdOverlayCreator) local : new AdOverlayCreatorProxy(binder);
        }

        /** Returns null when the creator cannot be loaded. */
        final AdOverlay getOverlay(Activity activity) {
            try {
                return AdOverlayStub.asInterface(getRemoteCreatorInstance(activity).createBinder(ObjectWrapper.wrap(activity)));
            } catch (RemoteException | RemoteCreator.RemoteCreatorException e) {
                AdLog.d("Could not create remote AdOverlay.", e);
                return null;
            }
        }
    }
}
