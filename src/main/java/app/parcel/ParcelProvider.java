package app.parcel;

import org.parceler.ParcelWrapper;

/**
 * Implementers return their value as type T from getParcel(); Parcels.unwrap reads it through
 * ParcelWrapper.
 */
public interface ParcelProvider<T> extends ParcelWrapper<T> {
    public T getParcel();
}
