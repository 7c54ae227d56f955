/*
 * Marker interface that adds nothing to IInterface beyond asBinder.
 */
package ads.binder;

import android.os.IInterface;

public interface OverlayBinderMarker extends IInterface {}
