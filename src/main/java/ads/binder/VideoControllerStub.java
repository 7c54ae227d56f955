/*
 * Concrete IVideoController that keeps only a lifecycle-callbacks reference. Every playback query
 * or command throws RemoteException, while setVideoLifecycleCallbacks and
 * getVideoLifecycleCallbacks store and return the reference. When reached through
 * VideoControllerStubBase, a get after a set returns the stored callbacks.
 */
package ads.binder;

import android.os.RemoteException;

/**
 * VideoController that only stores lifecycle callbacks; every other call throws
 * {@link RemoteException}.
 */
public final class VideoControllerStub extends VideoControllerStubBase {

  /**
   * Both accessors take this lock, and the field is also volatile, so a get on another thread sees
   * the latest set.
   */
  private final Object lock = new Object();
  private volatile VideoLifecycleCallbacks videoLifecycleCallbacks;

  @Override
  public final boolean isMuted() throws RemoteException {
    throw new RemoteException();
  }

  @Override
  public final int getPlaybackState() throws RemoteException {
    throw new RemoteException();
  }

  @Override
  public final void setMuted(boolean mute) throws RemoteException {
    throw new RemoteException();
  }

  @Override
  public final float getAspectRatio() throws RemoteException {
    throw new RemoteException();
  }

  @Override
  public final void play() throws RemoteException {
    throw new RemoteException();
  }

  @Override
  public final void pause() throws RemoteException {
    throw new RemoteException();
  }

  @Override
  public final boolean isCustomControlsEnabled() throws RemoteException {
    throw new RemoteException();
  }

  @Override
  public final boolean isPlaying() throws RemoteException {
    throw new RemoteException();
  }

  @Override
  public final float getCurrentTime() throws RemoteException {
    throw new RemoteException();
  }

  @Override
  public final float getDuration() throws RemoteException {
    throw new RemoteException();
  }

  @Override
  public final void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks)
      throws RemoteException {
    synchronized (lock) {
      // A null argument clears the stored callbacks; when this is called through the stub, a null
      // binder in transaction 8 arrives here as null.
      this.videoLifecycleCallbacks = callbacks;
    }
  }

  @Override
  public final VideoLifecycleCallbacks getVideoLifecycleCallbacks()
      throws RemoteException {
    synchronized (lock) {
      return videoLifecycleCallbacks;
    }
  }
}
