/*
 * Receives binder transactions under the IAdLoader descriptor and turns each known code into a
 * call on the abstract AdLoader methods that a subclass supplies. BinderStub checks the descriptor
 * first, then calls dispatchTransaction.
 */
package ads.binder;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzjj;

/**
 * Binder stub dispatching IAdLoader transactions to the implementing {@link AdLoader}.
 */
public abstract class AdLoaderStub
        extends BinderStub implements AdLoader {

    public AdLoaderStub() {
        super("com.google.android.gms.ads.internal.client.IAdLoader");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags)
            throws RemoteException {
        // Each handled code writes a no-exception header before any result, so the caller can
        // check for an error before reading the value. Unknown codes return false, so the
        // transaction is reported as not handled.
        switch (code) {
            case 1: {
                loadAd(ParcelHelper.readTypedObject(in, zzjj.CREATOR));
                out.writeNoException();
                break;
            }
            case 2: {
                String adapterClassName = getMediationAdapterClassName();
                out.writeNoException();
                out.writeString(adapterClassName);
                break;
            }
            case 3: {
                boolean doesReturnNotNull = isReady();
                out.writeNoException();
                ParcelHelper.writeBoolean(out, doesReturnNotNull);
                break;
            }
            case 4: {
                String responseInfo = getResponseInfo();
                out.writeNoException();
                out.writeString(responseInfo);
                break;
            }
            case 5: {
                // Arguments are read in the order the caller wrote them: the request object first,
                // then the int count.
                loadAdWithCount(ParcelHelper.readTypedObject(in, zzjj.CREATOR), in.readInt());
                out.writeNoException();
                break;
            }
            default:
                return false;
        }
        return true;
    }
}
