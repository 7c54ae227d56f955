package ads.binder;

import androidx.annotation.Keep;

import android.content.Context;
import android.os.StrictMode;
import android.os.StrictMode.ThreadPolicy;

import java.util.concurrent.Callable;

/**
 * StrictModeUtil provides utilities for interacting with StrictMode.
 */
@Keep
public final class StrictModeUtil {

  /**
   * Runs the task with disk reads and writes permitted, restoring the previous policy afterwards.
   * Returns null if the task throws.
   */
  public static <T> T runWithLaxStrictMode(Context context, Callable<T> task) {
    // Saved first so the finally block restores the caller's exact policy, even when the task
    // throws.
    ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
    try {
      StrictMode.setThreadPolicy(
              new ThreadPolicy.Builder(threadPolicy).permitDiskReads().permitDiskWrites().build());
      return task.call();
    } catch (Throwable error) {
      AdLog.d("Unexpected exception.", error);
      ErrorReporter.getInstance(context).report(error, "StrictModeUtil.runWithLaxStrictMode");
    } finally {
      StrictMode.setThreadPolicy(threadPolicy);
    }
    return null;
  }

}
