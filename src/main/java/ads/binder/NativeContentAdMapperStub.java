/*
 * Receiving side of NativeContentAdMapper: a subclass implements the getters and tracking calls,
 * and dispatchTransaction maps codes between 2 and 22 onto them. Each case calls the method first,
 * then writes writeNoException, then the result, so the value follows right after the caller's
 * readException. Strings go as plain parcel strings, booleans through ParcelHelper, interface
 * results through writeStrongInterface and extras as a parcelable reply.
 */
package ads.binder;

import android.os.Bundle;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class NativeContentAdMapperStub extends BinderStub implements NativeContentAdMapper {

    public NativeContentAdMapperStub() {
        super("com.google.android.gms.ads.internal.mediation.client.INativeContentAdMapper");
    }

    @Override
    protected final boolean dispatchTransaction(int sourceId, Parcel source, Parcel target, int flags) throws RemoteException {
        switch (sourceId) {
            case 2:
                String headline = getHeadline();
                target.writeNoException();
                target.writeString(headline);
                return true;
            case 3:
                // Parcel.writeList writes each element by its value type, so the images must be
                // types Parcel can write. A null list is written as a length of -1.
                List images = getImages();
                target.writeNoException();
                target.writeList(images);
                return true;
            case 4:
                String callToAction = getCallToAction();
                target.writeNoException();
                target.writeString(callToAction);
                return true;
            case 5:
                // Interface-typed results like this one are widened to IInterface and passed to
                // writeStrongInterface.
                IInterface attribution = getAttribution();
                target.writeNoException();
                ParcelHelper.writeStrongInterface(target, attribution);
                return true;
            case 6:
                String body = getBody();
                target.writeNoException();
                target.writeString(body);
                return true;
            case 7:
                String advertiser = getAdvertiser();
                target.writeNoException();
                target.writeString(advertiser);
                return true;
            case 8:
                // destroy has no result, so only the no-exception marker is written.
                destroy();
                target.writeNoException();
                return true;
            case 9:
                // IObjectWrapper.Stub.asInterface turns each incoming binder into the local object
                // when it is in this process, or into a proxy otherwise.
                trackView(IObjectWrapper.Stub.asInterface(source.readStrongBinder()));
                target.writeNoException();
                return true;
            case 10:
                setClickHandler(IObjectWrapper.Stub.asInterface(source.readStrongBinder()));
                target.writeNoException();
                return true;
            case 11:
                boolean hasVideoContent = hasVideoContent();
                target.writeNoException();
                ParcelHelper.writeBoolean(target, hasVideoContent);
                return true;
            case 12:
                boolean hasOverrideImages = hasOverrideImages();
                target.writeNoException();
                ParcelHelper.writeBoolean(target, hasOverrideImages);
                return true;
            case 13:
                Bundle extras = getExtras();
                target.writeNoException();
                ParcelHelper.writeParcelableReply(target, extras);
                return true;
            case 14:
                untrackView(IObjectWrapper.Stub.asInterface(source.readStrongBinder()));
                target.writeNoException();
                return true;
            case 15:
                IInterface adChoices = getAdChoices();
                target.writeNoException();
                ParcelHelper.writeStrongInterface(target, adChoices);
                return true;
            case 16:
                IInterface videoController = getVideoController();
                target.writeNoException();
                ParcelHelper.writeStrongInterface(target, videoController);
                return true;
            case 19:
                IInterface logo = getLogo();
                target.writeNoException();
                ParcelHelper.writeStrongInterface(target, logo);
                return true;
            case 20:
                IInterface adChoicesContent = getAdChoicesContent();
                target.writeNoException();
                ParcelHelper.writeStrongInterface(target, adChoicesContent);
                return true;
            case 21:
                IInterface mediaView = getMediaView();
                target.writeNoException();
                ParcelHelper.writeStrongInterface(target, mediaView);
                return true;
            case 22:
                // Java evaluates arguments left to right, so the three binders are read in the
                // order view, nativeAd, ovrideImages, matching the parameters of trackViews.
                trackViews(IObjectWrapper.Stub.asInterface(source.readStrongBinder()), IObjectWrapper.Stub.asInterface(source.readStrongBinder()), IObjectWrapper.Stub.asInterface(source.readStrongBinder()));
                target.writeNoException();
                return true;
            // Code 1, codes 17 and 18, and any other unlisted code end here and leave the
            // transaction unhandled.
            default:
                return false;
        }
    }
}
