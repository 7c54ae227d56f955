package ads.binder;

import android.os.IInterface;

/**
 * Binder of the party that asked a bidding adapter for its signals.
 */
public interface AdRequester extends IInterface {
}
