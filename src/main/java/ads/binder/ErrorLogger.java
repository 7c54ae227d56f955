/*
 * Callback that reports a caught throwable together with a message.
 */
package ads.binder;

public interface ErrorLogger {
  void logError(Throwable cause, String message);
}
