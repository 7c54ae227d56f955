/*
 * Prints a throwable's stack trace, then each suppressed throwable the collector returns for it,
 * each one prefixed with "Suppressed: ".
 */
package ads.binder;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

final class SuppressedStackTracePrinter extends StackTracePrinter {

    private final SuppressedExceptionCollector suppressedExceptionCollector
            = new SuppressedExceptionCollector();

    @Override
    public final void printStackTraceWithSuppressed(Throwable throwable, PrintWriter writer) {
        throwable.printStackTrace(writer);
        // A null result prints only the main trace. Otherwise the list stays locked while it is
        // iterated, so other code that synchronizes on it cannot change it mid-loop.
        List suppressedList = this.suppressedExceptionCollector.getSuppressed(throwable, false);
        if (suppressedList != null) {
            synchronized (suppressedList) {
                Iterator it = suppressedList.iterator();
                while (it.hasNext()) {
                    Throwable throwable2 = (Throwable) it.next();
                    writer.print("Suppressed: ");
                    throwable2.printStackTrace(writer);
                }
            }
        }
    }
}
