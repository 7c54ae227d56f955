package ads.binder;

import android.os.IInterface;

/**
 * Binder callbacks of a video's lifecycle, held by a VideoController.
 */
public interface VideoLifecycleCallbacks extends IInterface {
}
