package ads.binder;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzjj;

/**
 * Remote interface of an ad loader.
 */
public interface AdLoader extends IInterface {

  /**
   * Returns the class name of the mediation adapter that loaded the ad.
   */
  String getMediationAdapterClassName() throws RemoteException;

  /**
   * Returns whether this ad loader is ready.
   */
  boolean isReady() throws RemoteException;

  /** Loads an ad for the given request. */
  void loadAd(zzjj adRequestParcel) throws RemoteException;

  /**
   * Loads up to maxNumAdsRequested ads for the given request.
   */
  public void loadAdWithCount(zzjj adRequestParcel, int maxNumAdsRequested) throws RemoteException;

  /**
   * Returns debugging information about the loaded response.
   */
  String getResponseInfo() throws RemoteException;
}
