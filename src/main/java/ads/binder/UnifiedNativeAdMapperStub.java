/*
 * Serves the IUnifiedNativeAdMapper interface over binder by mapping each transaction code from 2
 * to 22 onto one abstract getter or action that a subclass implements. Getters reply with a
 * no-exception header followed by the value; actions reply with the header alone. Code 1 and any
 * code outside that range are not handled and return false.
 */
package ads.binder;

import android.os.Bundle;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.List;

/** Binder stub dispatching IUnifiedNativeAdMapper transactions to the implementing class. */
public abstract class UnifiedNativeAdMapperStub extends BinderStub implements UnifiedNativeAdMapper
{

  public UnifiedNativeAdMapperStub() {
    super("com.google.android.gms.ads.internal.mediation.client.IUnifiedNativeAdMapper");
  }

  @Override
  protected final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags)
          throws RemoteException {
    switch (code) {
      case 2:
        String headline = getHeadline();
        out.writeNoException();
        out.writeString(headline);
        break;
      case 3:
        // Parcel.writeList writes each element with writeValue, so each image must be a type a
        // Parcel can hold, or the write throws a RuntimeException.
        List<?> images = getImages();
        out.writeNoException();
        out.writeList(images);
        break;
      case 4:
        String body = getBody();
        out.writeNoException();
        out.writeString(body);
        break;
      case 5:
        // Interface results such as the store info, video controller, logo, AdChoices and media
        // view are sent as strong binders, so the caller receives a live reference to the object
        // rather than a copy.
        IInterface icon = getStoreInfo();
        out.writeNoException();
        ParcelHelper.writeStrongInterface(out, icon);
        break;
      case 6:
        String callToAction = getCallToAction();
        out.writeNoException();
        out.writeString(callToAction);
        break;
      case 7:
        String advertiser = getAdvertiser();
        out.writeNoException();
        out.writeString(advertiser);
        break;
      case 8:
        double starRating = getStarRating();
        out.writeNoException();
        out.writeDouble(starRating);
        break;
      case 9:
        String store = getStoreName();
        out.writeNoException();
        out.writeString(store);
        break;
      case 10:
        String price = getPrice();
        out.writeNoException();
        out.writeString(price);
        break;
      case 11:
        IInterface videoController = getVideoController();
        out.writeNoException();
        ParcelHelper.writeStrongInterface(out, videoController);
        break;
      case 12:
        IInterface logo = getLogo();
        out.writeNoException();
        ParcelHelper.writeStrongInterface(out, logo);
        break;
      case 13:
        IInterface adChoices = getAdChoices();
        out.writeNoException();
        ParcelHelper.writeStrongInterface(out, adChoices);
        break;
      case 14:
        IInterface adChoicesContent = getAdChoicesContent();
        out.writeNoException();
        ParcelHelper.writeStrongInterface(out, adChoicesContent);
        break;
      case 15:
        IInterface mediaView = getMediaView();
        out.writeNoException();
        ParcelHelper.writeStrongInterface(out, mediaView);
        break;
      case 16:
        Bundle extras = getExtras();
        out.writeNoException();
        ParcelHelper.writeBundle(out, extras);
        break;
      case 17:
        boolean hasVideoContent = hasVideoContent();
        out.writeNoException();
        // Booleans go through ParcelHelper.writeBoolean, and the caller must read them back with
        // the matching helper.
        ParcelHelper.writeBoolean(out, hasVideoContent);
        break;
      case 18:
        boolean hasOverrideImages = hasOverrideImages();
        out.writeNoException();
        ParcelHelper.writeBoolean(out, hasOverrideImages);
        break;
      case 19:
        // destroy returns nothing, so only the no-exception header is written.
        destroy();
        out.writeNoException();
        break;
      case 20:
        // Each view argument arrives as a binder and is wrapped with
        // IObjectWrapper.Stub.asInterface before the call.
        trackView(IObjectWrapper.Stub.asInterface(in.readStrongBinder()));
        out.writeNoException();
        break;
      case 21:
        // The three binders are read in parcel order and passed by position, so the caller must
        // write them in the same order as the trackViews parameters.
        trackViews(IObjectWrapper.Stub.asInterface(in.readStrongBinder()),
                IObjectWrapper.Stub.asInterface(in.readStrongBinder()),
                IObjectWrapper.Stub.asInterface(in.readStrongBinder()));
        out.writeNoException();
        break;
      case 22:
        untrackView(IObjectWrapper.Stub.asInterface(in.readStrongBinder()));
        out.writeNoException();
        break;
      default:
        return false;
    }
    return true;
  }
}
