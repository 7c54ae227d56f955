/*
 * Receives ad clicks on the binder side: dispatchTransaction turns transaction code 1 into
 * onAdClicked and returns false for every other code.
 */
package ads.binder;

import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stub side of an AdClickListener: code 1 is a click.
 */
public abstract class AdClickListenerStub extends BinderStub implements AdClickListener {

    public AdClickListenerStub() {
        super("com.google.android.gms.ads.internal.client.IAdClickListener");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        onAdClicked();
        // Writes the no-exception header that the calling side reads before it treats the call as
        // done.
        out.writeNoException();
        return true;
    }
}
