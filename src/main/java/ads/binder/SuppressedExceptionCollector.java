package ads.binder;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The suppressed throwables of each throwable, keyed weakly by identity. Entries of collected
 * throwables are dropped on the next look-up.
 */
final class SuppressedExceptionCollector {

    private final ConcurrentHashMap<ThrowableReference, List<Throwable>> suppressed = new ConcurrentHashMap<>();
    private final ReferenceQueue<Throwable> queue = new ReferenceQueue<>();

    final List<Throwable> getSuppressed(Throwable throwable, boolean create) {
        for (Reference<? extends Throwable> stale = queue.poll(); stale != null; stale = queue.poll()) {
            suppressed.remove(stale);
        }
        List<Throwable> list = suppressed.get(new ThrowableReference(throwable, null));
        if (list != null || !create) {
            return list;
        }
        List<Throwable> created = new Vector<>(2);
        List<Throwable> previous = suppressed.putIfAbsent(new ThrowableReference(throwable, queue), created);
        return previous == null ? created : previous;
    }
}
