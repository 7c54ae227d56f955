/*
 * Prints a throwable's stack trace with printStackTrace, with no separate pass for suppressed
 * exceptions.
 */
package ads.binder;

import java.io.PrintWriter;

final class SimpleStackTracePrinter extends StackTracePrinter {

    @Override
    public final void printStackTraceWithSuppressed(Throwable throwable,
                                                    PrintWriter printWriter) {
        throwable.printStackTrace(printWriter);
    }
}
