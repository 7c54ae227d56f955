package ads.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sends VideoController calls with the transaction codes VideoControllerStubBase dispatches.
 */
public final class VideoControllerProxy extends RemoteInterfaceBase implements VideoController {

    VideoControllerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IVideoController");
    }

    @Override
    public final void play() throws RemoteException {
        transactVoid(1, createRequestParcel());
    }

    @Override
    public final void pause() throws RemoteException {
        transactVoid(2, createRequestParcel());
    }

    @Override
    public final void setMuted(boolean mute) throws RemoteException {
        Parcel data = createRequestParcel();
        ParcelHelper.writeBoolean(data, mute);
        transactVoid(3, data);
    }

    @Override
    public final boolean isMuted() throws RemoteException {
        Parcel reply = transactForResult(4, createRequestParcel());
        boolean muted = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return muted;
    }

    @Override
    public final int getPlaybackState() throws RemoteException {
        Parcel reply = transactForResult(5, createRequestParcel());
        int state = reply.readInt();
        reply.recycle();
        return state;
    }

    @Override
    public final float getAspectRatio() throws RemoteException {
        return readFloat(6);
    }

    @Override
    public final float getDuration() throws RemoteException {
        return readFloat(7);
    }

    @Override
    public final void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) throws RemoteException {
        Parcel data = createRequestParcel();
        ParcelHelper.writeStrongInterface(data, callbacks);
        transactVoid(8, data);
    }

    @Override
    public final float getCurrentTime() throws RemoteException {
        return readFloat(9);
    }

    @Override
    public final boolean isCustomControlsEnabled() throws RemoteException {
        Parcel reply = transactForResult(10, createRequestParcel());
        boolean enabled = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return enabled;
    }

    @Override
    public final VideoLifecycleCallbacks getVideoLifecycleCallbacks() throws RemoteException {
        Parcel reply = transactForResult(11, createRequestParcel());
        IBinder binder = reply.readStrongBinder();
        reply.recycle();
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks");
        return local instanceof VideoLifecycleCallbacks ? (VideoLifecycleCallbacks) local : new VideoLifecycleCallbacksProxy(binder);
    }

    @Override
    public final boolean isPlaying() throws RemoteException {
        Parcel reply = transactForResult(12, createRequestParcel());
        boolean playing = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return playing;
    }

    private float readFloat(int code) throws RemoteException {
        Parcel reply = transactForResult(code, createRequestParcel());
        float value = reply.readFloat();
        reply.recycle();
        return value;
    }
}
