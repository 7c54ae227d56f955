package ads.binder;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Encodings shared by the stubs and proxies: booleans as ints, interfaces as strong binders (null
 * gives a null binder), and parcelables behind a presence int.
 */
final class ParcelHelper {

    private ParcelHelper() {
    }

    static <T extends Parcelable> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
        if (parcel.readInt() == 0) {
            return null;
        }
        return creator.createFromParcel(parcel);
    }

    static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }

    static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    static void writeStrongInterface(Parcel parcel, IInterface iface) {
        parcel.writeStrongBinder(iface == null ? null : iface.asBinder());
    }

    static void writeInterface(Parcel parcel, IInterface iface) {
        writeStrongInterface(parcel, iface);
    }

    static void writeObjectWrapper(Parcel parcel, IInterface iface) {
        writeStrongInterface(parcel, iface);
    }

    static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    static void writeTypedObject(Parcel parcel, Parcelable value) {
        writeParcelable(parcel, value);
    }

    static void writeParcelableReply(Parcel parcel, Parcelable value) {
        writeParcelable(parcel, value);
    }

    static void writeBundle(Parcel parcel, Parcelable value) {
        writeParcelable(parcel, value);
    }

    static ArrayList readList(Parcel parcel) {
        return parcel.readArrayList(ParcelHelper.class.getClassLoader());
    }
}
