/*
 * Receiving side of the overlay interface. asInterface turns a binder into either a local
 * implementation or a proxy, and dispatchTransaction turns AdOverlayProxy's codes into calls on
 * the subclass. Results are written after writeNoException, so the proxy's readException runs
 * before the value is read.
 */
package ads.binder;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class AdOverlayStub extends BinderStub implements AdOverlay {

    /**
     * Returns null for a null binder. A binder from this process that already implements AdOverlay
     * is returned directly; any other binder is wrapped in an AdOverlayProxy that transacts
     * remotely.
     */
    public static AdOverlay asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.overlay.client.IAdOverlay");
        return queryLocalInterface instanceof AdOverlay ? (AdOverlay) queryLocalInterface : new AdOverlayProxy(binder);
    }

    protected AdOverlayStub() {
        super("com.google.android.gms.ads.internal.overlay.client.IAdOverlay");
    }

    /**
     * Dispatches the codes AdOverlayProxy sends.
     */
    @Override
    protected final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        switch (code) {
            case 1:
                onCreate(ParcelHelper.readTypedObject(in, Bundle.CREATOR));
                break;
            case 2:
                onStart();
                break;
            case 3:
                onShow();
                break;
            case 4:
                onResume();
                break;
            case 5:
                onPause();
                break;
            case 6:
                // Code 6 reads the bundle, lets the subclass fill it, then writes it back. On the
                // other side the proxy reads a presence int before the bundle.
                Bundle state = ParcelHelper.readTypedObject(in, Bundle.CREATOR);
                readBundle(state);
                out.writeNoException();
                ParcelHelper.writeParcelable(out, state);
                return true;
            case 7:
                onClose();
                break;
            case 8:
                onDestroy();
                break;
            case 9:
                onCleanup();
                break;
            case 11:
                boolean ready = isReady();
                out.writeNoException();
                ParcelHelper.writeBoolean(out, ready);
                return true;
            case 12:
                onActivityResult(in.readInt(), in.readInt(), ParcelHelper.readTypedObject(in, Intent.CREATOR));
                break;
            case 13:
                setContentWrapper(IObjectWrapper.Stub.asInterface(in.readStrongBinder()));
                break;
            // Unlisted codes, 10 among them, return false and write no reply.
            default:
                return false;
        }
        out.writeNoException();
        return true;
    }
}
