/*
 * Binder stub for the IVideoController interface. asInterface gives callers a VideoController for
 * any binder. dispatchTransaction maps transaction codes 1 to 12 onto the abstract playback
 * methods: the play, pause and setMuted commands; queries for mute state, playback state, aspect
 * ratio, duration and current time; and the getter and setter for lifecycle callbacks. Each
 * handled code writes a no-exception header before any result, and any other code returns false.
 */
package ads.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder stub for IVideoController.
 */
public abstract class VideoControllerStubBase
        extends BinderStub
        implements VideoController
{

    public VideoControllerStubBase() {
        super("com.google.android.gms.ads.internal.client.IVideoController");
    }

    /**
     * A null binder gives null. A binder from this process that already implements VideoController
     * is returned as is, and any other binder is wrapped in a VideoControllerProxy.
     */
    public static VideoController asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queriedLocalInterface =
                binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IVideoController");
        if (queriedLocalInterface instanceof VideoController) {
            return (VideoController) queriedLocalInterface;
        }
        return new VideoControllerProxy(binder);
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags)
            throws RemoteException {
        switch (code) {
            case 1:
                play();
                out.writeNoException();
                break;
            case 2:
                pause();
                out.writeNoException();
                break;
            case 3:
                // The mute flag is read with ParcelHelper.readBoolean, which must match how the
                // caller wrote it.
                setMuted(ParcelHelper.readBoolean(in));
                out.writeNoException();
                break;
            case 4:
                boolean isMuted = isMuted();
                out.writeNoException();
                ParcelHelper.writeBoolean(out, isMuted);
                break;
            case 5:
                int state = getPlaybackState();
                out.writeNoException();
                out.writeInt(state);
                break;
            case 6:
                // Floats such as aspect ratio, duration and current time are written with
                // writeFloat, so the caller must read them with readFloat at the same position.
                float aspectRatio = getAspectRatio();
                out.writeNoException();
                out.writeFloat(aspectRatio);
                break;
            case 7:
                float duration = getDuration();
                out.writeNoException();
                out.writeFloat(duration);
                break;
            case 8:
                // Reads the callbacks binder. A null binder is passed on as null, a local
                // IVideoLifecycleCallbacks object is used directly, and a remote one is wrapped in
                // VideoLifecycleCallbacksProxy.
                VideoLifecycleCallbacks callbacks = null;
                IBinder callbackBinder = in.readStrongBinder();
                if (callbackBinder != null) {
                    IInterface callback_innerInterface = callbackBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks");
                    callbacks = (callback_innerInterface instanceof VideoLifecycleCallbacks) ? (VideoLifecycleCallbacks) callback_innerInterface : new VideoLifecycleCallbacksProxy(callbackBinder);
                }
                setVideoLifecycleCallbacks(callbacks);
                out.writeNoException();
                break;
            case 9:
                float currentTime =    getCurrentTime();
                out.writeNoException();
                out.writeFloat(currentTime);
                break;
            case 10:
                boolean isCustomControlsEnabled =
                        isCustomControlsEnabled();
                out.writeNoException();
                ParcelHelper.writeBoolean(out, isCustomControlsEnabled);
                break;
            case 11:
                VideoLifecycleCallbacks videoLifecycleCallbacks =
                        getVideoLifecycleCallbacks();
                out.writeNoException();
                // The stored callbacks are returned as a strong binder reference.
                ParcelHelper.writeStrongInterface(out,
                        videoLifecycleCallbacks);
                break;
            case 12:
                boolean isPlaying=
                        isPlaying();
                out.writeNoException();
                ParcelHelper.writeBoolean(out, isPlaying);
                break;
            default:
                return false;
        }
        return true;
    }
}
