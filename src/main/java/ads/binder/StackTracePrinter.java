package ads.binder;

import java.io.PrintWriter;

/**
 * Prints a throwable's trace together with its suppressed throwables.
 */
abstract class StackTracePrinter {

    abstract void printStackTraceWithSuppressed(Throwable throwable, PrintWriter printWriter);
}
