/*
 * Reads a T from a Parcel and writes any L into one; T must extend L.
 */
package app.parcel;

import android.os.Parcel;

public interface ParcelSerializer<L, T extends L> {
    public T read(Parcel dest);
    public void write(L target, Parcel dest);
}
