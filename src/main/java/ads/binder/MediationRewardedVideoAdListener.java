/*
 * Callbacks through which a rewarded-video mediation adapter reports its progress: load, open,
 * video start and completion, reward, close, leaving the app and failure.
 */
package ads.binder;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzaig;

/**
 * Binder listener a rewarded-video mediation adapter reports to; each call names the adapter.
 */
public interface MediationRewardedVideoAdListener extends IInterface {

    void notifyLoaded(IObjectWrapper adapter) throws RemoteException;

    void notifyLeftApplication(IObjectWrapper adapter) throws RemoteException;

    void notifyOpened(IObjectWrapper adapter) throws RemoteException;

    void notifyClosed(IObjectWrapper adapter) throws RemoteException;

    void notifyVideoCompleted(IObjectWrapper adapter) throws RemoteException;

    /**
     * Carries the reward item together with the adapter that granted it.
     */
    void notifyRewarded(IObjectWrapper adapter, zzaig rewardItem) throws RemoteException;

    /**
     * Reports a failure as an int code rather than as an exception.
     */
    void notifyFailed(IObjectWrapper adapter, int errorCode) throws RemoteException;

    void notifyVideoStarted(IObjectWrapper adapter) throws RemoteException;

    void notifyVideoEnded(IObjectWrapper adapter) throws RemoteException;

    /**
     * The only call that names no adapter, and its reward arrives as a Bundle.
     */
    void notifyRewardBundle(Bundle reward) throws RemoteException;
}
