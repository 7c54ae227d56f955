package ads.binder;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.zzjn;
import com.google.android.gms.internal.ads.zzzt;

/**
 * The bidding adapter MediationAdapterLoader builds around an AdRequestHandler: signal requests go
 * to the handler, version numbers come from it.
 */
final class RtbAdapterWrapper extends BinderStub implements RtbMediationAdapter {

    private final AdRequestHandler handler;

    RtbAdapterWrapper(AdRequestHandler handler) {
        super("com.google.android.gms.ads.internal.mediation.client.rtb.IRtbAdapter");
        this.handler = handler;
    }

    @Override
    public final void collectSignals(IObjectWrapper context, String parameter, Bundle extras, AdRequester requester) throws RemoteException {
        this.handler.collectSignals(new AdRequestParams((Context) ObjectWrapper.unwrap(context), adFormat(parameter), extras),
                new AdRequesterHolder(this, requester));
    }

    /**
     * The handler has no call that loads an ad from bidding signals, so the request is answered
     * with an error.
     */
    @Override
    public final void loadAdFromSignals(byte[] data, String parameter, Bundle extras, IObjectWrapper context, SignalListener signalListener, MediationAdapterListener listener) throws RemoteException {
        new ServiceCallbackAdapter(this, signalListener, listener).onError("Loading ads from signals is not supported by " + handler.getClass().getName());
    }

    @Override
    public final void loadAdWithSize(byte[] data, String parameter, Bundle extras, IObjectWrapper context, StringCallback callback, MediationAdapterListener listener, zzjn size) throws RemoteException {
        new AdapterCallback(this, callback, listener).onError("Loading sized ads is not supported by " + handler.getClass().getName());
    }

    @Override
    public final VideoController getVideoController() throws RemoteException {
        return null;
    }

    @Override
    public final zzzt getSdkVersionInfo() throws RemoteException {
        return toVersionInfo(this.handler.getSdkVersionInfo());
    }

    @Override
    public final void showInterstitial() throws RemoteException {
    }

    @Override
    public final zzzt getAdapterVersionInfo() throws RemoteException {
        return toVersionInfo(this.handler.getAdapterVersionInfo());
    }

    private static zzzt toVersionInfo(VersionInfo version) {
        return new zzzt(version.getMajor(), version.getMinor(), version.getMicro());
    }

    /** 1 banner, 2 interstitial, 3 rewarded, 4 native, 0 any other format name. */
    private static int adFormat(String parameter) {
        if ("banner".equals(parameter)) {
            return 1;
        } else if ("interstitial".equals(parameter)) {
            return 2;
        } else if ("rewarded".equals(parameter)) {
            return 3;
        } else if ("native".equals(parameter)) {
            return 4;
        }
        return 0;
    }
}
