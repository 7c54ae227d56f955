/*
 * Binder receiver and interface lookup for the content-ad-loaded listener. asInterface returns
 * null for a null binder. It returns the local object when the binder is in this process and
 * implements NativeAdLoadedCallback. Otherwise it returns a ContentAdLoadedListenerProxy.
 * dispatchTransaction handles only code 1, where it resolves the incoming binder to an
 * AdResultInfo before calling onNativeAdLoaded.
 */
package ads.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ContentAdLoadedListenerStub extends BinderStub implements NativeAdLoadedCallback {
  public ContentAdLoadedListenerStub() {
    super("com.google.android.gms.ads.internal.formats.client.IOnContentAdLoadedListener");
  }

  public static NativeAdLoadedCallback asInterface(IBinder binder) {
    if (binder == null) {
      return null;
    }
    IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IOnContentAdLoadedListener");
    if (queryLocalInterface instanceof NativeAdLoadedCallback) {
      return (NativeAdLoadedCallback) queryLocalInterface;
    }
    return new ContentAdLoadedListenerProxy(binder);
  }

  @Override
  protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    if (code != 1) {
      return false;
    }
    IBinder binder = data.readStrongBinder();
    AdResultInfo contentAd;
    // A null binder in the parcel is passed on as a null ad rather than wrapped.
    if (binder == null) {
      contentAd = null;
    } else {
      IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeContentAd");
      // Uses the local object when it implements AdResultInfo; otherwise wraps the binder in a
      // NativeContentAdProxy.
      contentAd = queryLocalInterface instanceof AdResultInfo ? (AdResultInfo) queryLocalInterface : new NativeContentAdProxy(binder);
    }
    onNativeAdLoaded(contentAd);
    reply.writeNoException();
    return true;
  }
}
