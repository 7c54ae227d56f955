/*
 * Generic callback that reports a failure as a message string.
 */
package ads.binder;

public interface RtbSignalCallback<TAd, TRtbEventListener> {
    void onError(String message);
}
