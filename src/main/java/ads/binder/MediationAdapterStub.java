/*
 * Receiving side of the IMediationAdapter binder interface: dispatchTransaction maps each
 * transaction code to one abstract MediationAdapter method. Arguments are read from the request
 * parcel in a fixed order that must mirror the order the sender writes them; a mismatch shifts
 * every later read. Calls with results write the no-exception header first and the value after, so
 * the caller reads a status before the payload. Unknown codes return false.
 */
package ads.binder;

import android.os.Bundle;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzjj;
import com.google.android.gms.internal.ads.zzjn;
import com.google.android.gms.internal.ads.zzpl;

import java.util.List;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class MediationAdapterStub extends BinderStub implements MediationAdapter {
    public MediationAdapterStub() {
        super("com.google.android.gms.ads.internal.mediation.client.IMediationAdapter");
    }

    @Override
    protected final boolean dispatchTransaction(int transactionCode, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Shared holder for the cases that return a binder-backed interface: 2, 15, 16, 24, 26 and
        // 27.
        IInterface result;

        switch (transactionCode) {
            case 1:
                // Locals declared in case 1 are scoped to the whole switch block, so later cases
                // reuse them by plain assignment. Each case assigns them before reading, because
                // case 1's assignments do not run when another code is dispatched.
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                // Typed objects are rebuilt with each class's CREATOR. The read order for this
                // call is context, size, request, ad unit id, then listener.
                zzjn adSize = ParcelHelper.readTypedObject(data, zzjn.CREATOR);
                zzjj request = ParcelHelper.readTypedObject(data, zzjj.CREATOR);
                String adUnitId = data.readString();
                // A null binder gives a null listener; otherwise the adapter gets either the local
                // listener or a MediationAdapterListenerProxy.
                MediationAdapterListener listener = MediationAdapterListenerStub.asInterface(data.readStrongBinder());
                initialize(wrapper, adSize, request, adUnitId, listener);
                reply.writeNoException();
                return true;
            case 2:
                result = getView();
                reply.writeNoException();
                // The view goes back as a strong binder after the header, and the caller must read
                // it in that order.
                ParcelHelper.writeStrongInterface(reply, result);
                return true;
            case 3:
                // Same layout as case 1 but without the size, for a banner load.
                wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                request = ParcelHelper.readTypedObject(data, zzjj.CREATOR);
                adUnitId = data.readString();
                listener = MediationAdapterListenerStub.asInterface(data.readStrongBinder());
                loadBannerAd(wrapper, request, adUnitId, listener);
                reply.writeNoException();
                return true;
            case 4:
                // Calls without arguments read nothing from the request and only write the header.
                showInterstitial();
                reply.writeNoException();
                return true;
            case 5:
                destroy();
                reply.writeNoException();
                return true;
            case 6:
                wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                // Like case 1 with one extra string, read between the ad unit id and the listener.
                adSize = ParcelHelper.readTypedObject(data, zzjn.CREATOR);
                request = ParcelHelper.readTypedObject(data, zzjj.CREATOR);
                adUnitId = data.readString();
                String serverParameters = data.readString();
                listener = MediationAdapterListenerStub.asInterface(data.readStrongBinder());
                loadInterstitialAd(wrapper, adSize, request, adUnitId, serverParameters, listener);
                reply.writeNoException();
                return true;
            case 7:
                // Reads the same fields as case 6 minus the size, then hands them to
                // loadRewardedAd.
                wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                request = ParcelHelper.readTypedObject(data, zzjj.CREATOR);
                adUnitId = data.readString();
                serverParameters = data.readString();
                listener = MediationAdapterListenerStub.asInterface(data.readStrongBinder());
                loadRewardedAd(wrapper, request, adUnitId, serverParameters, listener);
                reply.writeNoException();
                return true;
            case 8:
                pause();
                reply.writeNoException();
                return true;
            case 9:
                resume();
                reply.writeNoException();
                return true;
            case 10:
                // Case 10 reads a rewarded video listener binder where the other load calls read an
                // adapter listener, and its extra string is read last.
                wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                request = ParcelHelper.readTypedObject(data, zzjj.CREATOR);
                adUnitId = data.readString();
                MediationRewardedVideoAdListener rewardedVideoListener = MediationRewardedVideoAdListenerStub.asInterface(data.readStrongBinder());
                serverParameters = data.readString();
                loadNativeAd(wrapper, request, adUnitId, rewardedVideoListener, serverParameters);
                reply.writeNoException();
                return true;
            case 11:
                // Only the request and ad unit id are sent; there is no context or listener.
                request = ParcelHelper.readTypedObject(data, zzjj.CREATOR);
                adUnitId = data.readString();
                loadAdLite(request, adUnitId);
                reply.writeNoException();
                return true;
            case 12:
                showVideo();
                reply.writeNoException();
                return true;
            case 13:
                // The boolean is written after the header with ParcelHelper.writeBoolean, so the
                // reader must use the matching read.
                boolean initialized = isInitialized();
                reply.writeNoException();
                ParcelHelper.writeBoolean(reply, initialized);
                return true;
            case 14:
                // The first five reads are the same as in case 7. The ad options object and then a
                // list of template ids built with createStringArrayList follow.
                wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                request = ParcelHelper.readTypedObject(data, zzjj.CREATOR);
                adUnitId = data.readString();
                serverParameters = data.readString();
                listener = MediationAdapterListenerStub.asInterface(data.readStrongBinder());
                zzpl adOptions = ParcelHelper.readTypedObject(data, zzpl.CREATOR);
                List<String> templateIds = data.createStringArrayList();
                loadNativeAdWithTemplates(wrapper, request, adUnitId, serverParameters, listener, adOptions, templateIds);
                reply.writeNoException();
                return true;
            case 15:
                result = getNativeView();
                reply.writeNoException();
                ParcelHelper.writeStrongInterface(reply, result);
                return true;
            case 16:
                result = getInterstitialView();
                reply.writeNoException();
                ParcelHelper.writeStrongInterface(reply, result);
                return true;
            case 17:
                Bundle extras = getBannerAdInfo();
                reply.writeNoException();
                // Bundles are written as typed objects, the counterpart of the readTypedObject
                // calls used for arguments.
                ParcelHelper.writeTypedObject(reply, extras);
                return true;
            case 18:
                extras = getInterstitialAdapterInfo();
                reply.writeNoException();
                ParcelHelper.writeTypedObject(reply, extras);
                return true;
            case 19:
                Bundle adapterInfo = getAdapterInfo();
                reply.writeNoException();
                ParcelHelper.writeTypedObject(reply, adapterInfo);
                return true;
            case 20:
                // Like case 11 with a server parameter string appended after the ad unit id.
                request = ParcelHelper.readTypedObject(data, zzjj.CREATOR);
                adUnitId = data.readString();
                serverParameters = data.readString();
                loadAdWithoutListener(request, adUnitId, serverParameters);
                reply.writeNoException();
                return true;
            case 21:
                wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                // Only a context wrapper is read, then passed to setContext.
                setContext(wrapper);
                reply.writeNoException();
                return true;
            case 22:
                boolean ready = isReady();
                reply.writeNoException();
                ParcelHelper.writeBoolean(reply, ready);
                return true;
            case 23:
                wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
                // Context first, then a rewarded video listener, then the id list; this order must
                // match the sender exactly.
                rewardedVideoListener = MediationRewardedVideoAdListenerStub.asInterface(data.readStrongBinder());
                List<String> ids = data.createStringArrayList();
                setAppEventIds(wrapper, rewardedVideoListener, ids);
                reply.writeNoException();
                return true;
            case 24:
                result = getRewardedView();
                reply.writeNoException();
                ParcelHelper.writeStrongInterface(reply, result);
                return true;
            case 25:
                // Read with ParcelHelper.readBoolean, the counterpart of writeBoolean used for the
                // replies to codes 13 and 22.
                boolean muted = ParcelHelper.readBoolean(data);
                setVideoMuted(muted);
                reply.writeNoException();
                return true;
            case 26:
                result = getVideoController();
                reply.writeNoException();
                ParcelHelper.writeStrongInterface(reply, result);
                return true;
            case 27:
                result = getAdInterface();
                reply.writeNoException();
                ParcelHelper.writeStrongInterface(reply, result);
                return true;

            default:
                // No case handles this code, so neither parcel is touched.
                return false;
        }
    }
}
