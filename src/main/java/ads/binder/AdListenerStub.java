/*
 * Receiving side of AdListener: subclasses implement the callbacks, and this class turns incoming
 * transaction codes into calls on them.
 */
package ads.binder;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class AdListenerStub extends BinderStub implements AdListener {

    public AdListenerStub() {
        super("com.google.android.gms.ads.internal.client.IAdListener");
    }

    @Override
    protected final boolean dispatchTransaction(int iTransaction,
                                                Parcel data,
                                                Parcel reply,
                                                int flags) throws RemoteException {
        // Codes 1 to 7 mirror AdListenerProxy. Any other code returns false without writing to the
        // reply, so the transaction stays unhandled.
        switch (iTransaction) {
            case 1:
                onAdLoaded();
                break;
            case 2:
                onAdFailedToLoad(data.readInt());
                break;
            case 3:
                onAdOpened();
                break;
            case 4:
                onAdLeftApplication();
                break;
            case 5:
                onAdClosed();
                break;
            case 6:
                onAdClicked();
                break;
            case 7:
                onAdImpression();
                break;
            default:
                return false;
        }
        // Reached only after the callback returns normally. If the callback throws a
        // RemoteException, this step is skipped and the exception propagates.
        reply.writeNoException();
        return true;
    }
}
