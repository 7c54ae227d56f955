/*
 * Unchecked exception carrying a message and, through the second constructor, the exception that
 * caused it.
 */
package app.parcel;

public class ParcelException extends RuntimeException {

    public ParcelException(String message) {
        super(message);
    }

    public ParcelException(String message, Exception ex) {
        super(message, ex);
    }
}
