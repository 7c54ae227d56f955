/*
 * Receiving side of INativeAdImage. Each of the three codes calls one getter and writes its result
 * after the no-exception header, the layout NativeAdImageProxy reads.
 */
package ads.binder;

import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class NativeAdImageStub extends BinderStub implements NativeAdImage {

    public NativeAdImageStub() {
        super("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
    }

    @Override
    protected final boolean dispatchTransaction(int transactionCode, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        IObjectWrapper iface;
        // Handled cases break to the shared return true, while unknown codes return false without
        // writing a reply.
        switch (transactionCode) {
            case 1: {
                iface = this.getImageDrawable();
                reply.writeNoException();
                ParcelHelper.writeStrongInterface(reply, iface);
                break;
            }

            case 2: {
                Uri value1 = this.getImageUri();
                reply.writeNoException();
                // Written as a typed object so the proxy can rebuild it with Uri.CREATOR.
                ParcelHelper.writeTypedObject(reply, value1);
                break;
            }

            case 3: {
                double value = this.getScale();
                reply.writeNoException();
                // A raw double, read on the proxy side with readDouble.
                reply.writeDouble(value);
                break;
            }

            default:
                return false;
        }
        return true;
    }
}
