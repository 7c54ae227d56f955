/*
 * Binder stub for the native-ad-loaded listener: asInterface turns a binder into an
 * OnUnifiedNativeAdLoadedListener, and dispatchTransaction unpacks transaction code 1 into an
 * onUnifiedNativeAdLoaded call on the subclass.
 */
package ads.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder stub for IOnUnifiedNativeAdLoadedListener. */
public abstract class UnifiedNativeAdLoadedListenerStub extends BinderStub implements OnUnifiedNativeAdLoadedListener{
  public UnifiedNativeAdLoadedListenerStub() {
    super("com.google.android.gms.ads.internal.formats.client.IOnUnifiedNativeAdLoadedListener");
  }

  /**
   * Returns null for a null binder. If the binder lives in this process and already implements the
   * interface, the object itself is returned; otherwise the result is a proxy that marshals calls
   * across processes.
   */
  public static OnUnifiedNativeAdLoadedListener asInterface(IBinder binder) {
    if (binder == null) {
      return null;
    }
    IInterface queriedLocalInterface =
        binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IOnUnifiedNativeAdLoadedListener");
    if (queriedLocalInterface instanceof OnUnifiedNativeAdLoadedListener) {
      return (OnUnifiedNativeAdLoadedListener) queriedLocalInterface;
    }
    return new UnifiedNativeAdLoadedListenerProxy(binder);
  }

  @Override
  protected final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags)
      throws RemoteException {
    switch (code) {
      case 1:
        UnifiedNativeAd ad = null;
        IBinder adBinder = in.readStrongBinder();
                    // A null binder is passed on as a null ad. Otherwise a local UnifiedNativeAd
                    // is used directly, and a remote one is wrapped in UnifiedNativeAdProxy.
                    if (adBinder != null) {
                        IInterface ad_innerInterface = adBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IUnifiedNativeAd");
                        ad = (ad_innerInterface instanceof UnifiedNativeAd) ? (UnifiedNativeAd) ad_innerInterface : new UnifiedNativeAdProxy(adBinder);
                    }
        onUnifiedNativeAdLoaded(ad);
        out.writeNoException();
        break;
      default:
        return false;
    }
    return true;
  }
}
