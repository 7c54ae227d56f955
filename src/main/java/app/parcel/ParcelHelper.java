/*
 * Implements ParcelSerializer without type arguments, so read returns Object and write accepts any
 * Object.
 */
package app.parcel;

import android.os.Parcel;

public class ParcelHelper implements ParcelSerializer {

    @Override
    public Object read(Parcel dest) {
        return null;
    }

    @Override
    public void write(Object target, Parcel dest) {
    }
}
