/*
 * Binder interface for an adapter that collects signals through an AdRequester and loads ads from
 * a byte array, reporting through MediationAdapterListener. It also exposes a video controller,
 * version info as zzzt values and interstitial display.
 */
package ads.binder;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzjn;
import com.google.android.gms.internal.ads.zzzt;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface RtbMediationAdapter extends IInterface {

    void loadAdFromSignals(byte[] data, String parameter, Bundle extras, IObjectWrapper context, SignalListener signalListener, MediationAdapterListener listener) throws RemoteException;

    void collectSignals(IObjectWrapper context, String parameter, Bundle extras, AdRequester requester) throws RemoteException;

    /**
     * Unlike loadAdFromSignals, this takes a StringCallback instead of a SignalListener and adds a
     * zzjn size.
     */
    void loadAdWithSize(byte[] data, String parameter, Bundle extras, IObjectWrapper context, StringCallback callback, MediationAdapterListener listener, zzjn size) throws RemoteException;

    VideoController getVideoController() throws RemoteException;

    zzzt getSdkVersionInfo() throws RemoteException;

    void showInterstitial() throws RemoteException;

    zzzt getAdapterVersionInfo() throws RemoteException;
}
