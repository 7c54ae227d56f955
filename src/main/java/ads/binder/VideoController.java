package ads.binder;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote interface for controlling video playback.
 */
public interface VideoController extends IInterface {

    /**
     * Returns the current playback state.
     */
    int getPlaybackState() throws RemoteException;

    /**
     * Indicates whether the video is muted.
     */
    boolean isMuted() throws RemoteException;

    /**
     * Mute or unmute the current video.
     */
    void setMuted(boolean mute) throws RemoteException;

    /**
     * Returns the aspect ratio of the video.
     */
    float getAspectRatio() throws RemoteException;

    /**
     * Play the video.
     */
    void play() throws RemoteException;

    /**
     * Pause the video.
     */
    void pause() throws RemoteException;

    /**
     * Returns whether custom playback controls are enabled.
     */
    boolean isCustomControlsEnabled() throws RemoteException;

    /**
     * Returns whether the video is currently playing.
     */
    boolean isPlaying() throws RemoteException;

    /**
     * Returns the current playback position.
     */
    float getCurrentTime() throws RemoteException;

    /**
     * Returns the {@link VideoLifecycleCallbacks} set for this object.
     */
    VideoLifecycleCallbacks getVideoLifecycleCallbacks() throws RemoteException;

    /**
     * Sets the {@link VideoLifecycleCallbacks} for this object.
     */
    void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) throws RemoteException;

    /**
     * Returns the duration of the video.
     */
    float getDuration() throws RemoteException;
}
