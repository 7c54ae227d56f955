/*
 * Supplies a map from raw Class keys to values of type T.
 */
package app.parcel;

import java.util.Map;

public interface ParcelRegistry<T> {
    public Map<Class, T> get();
}
