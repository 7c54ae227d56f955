/*
 * Weak reference to a throwable, with equality based on object identity and a hash fixed when it
 * is created.
 */
package ads.binder;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

final class ThrowableReference extends WeakReference<Throwable> {

    private final int identityHash;

    public ThrowableReference(Throwable referent,
                              ReferenceQueue<Throwable> queue) {
        super(referent, queue);

        if (referent == null) {
            throw new NullPointerException("The referent cannot be null");
        }
        // Cached so that hashCode stays the same after the referent is collected and get() starts
        // returning null.
        this.identityHash = System.identityHashCode(referent);
    }

    @Override
    public final boolean equals(final Object o) {
        if (o != null && o.getClass() == ThrowableReference.class) {
            if (this == o) {
                return true;
            }
            final ThrowableReference that = (ThrowableReference) o;
            // The hash comparison is a quick filter. Equality then needs both references to point
            // at the very same throwable.
            return this.identityHash == that.identityHash && get() == that.get();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.identityHash;
    }
}
