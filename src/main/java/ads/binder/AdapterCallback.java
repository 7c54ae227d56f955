/*
 * Adapts an RTB signal callback so that error messages reach a StringCallback.
 */
package ads.binder;

import android.os.RemoteException;

final class AdapterCallback implements RtbSignalCallback<Object, Object> {

    private final StringCallback stringCallback;

    private final MediationAdapterListener adapterListener;

    AdapterCallback(RtbAdapterWrapper adapter,
                    StringCallback stringCallback,
                    MediationAdapterListener adapterListener) {
        this.stringCallback = stringCallback;
        this.adapterListener = adapterListener;
    }

    @Override
    public final void onError(String errorMessage) {
        // A RemoteException from delivering the message is logged and swallowed, so onError never
        // passes it on to its caller.
        try {
            this.stringCallback.onResult(errorMessage);
        } catch (RemoteException e) {
            AdLog.log("", e);
        }
    }
}
