package app.parcel;

/**
 * Implementers return their value as type T from getParcel().
 */
public interface ParcelProvider<T>  {
    public T getParcel();
}
