/*
 * Caches the first value a delegate Provider returns and hands that same value to every later get
 * call, across threads. The static lazy and provider methods wrap a delegate unless it already
 * offers the wanted behaviour. get uses double-checked locking on the two volatile fields, calls
 * the delegate while holding the wrapper's own lock and drops the delegate once a value is stored.
 */
package app.inject;

import dagger.Lazy;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DoubleCheck<T> implements Provider<T>, Lazy<T> {
  /**
   * Sentinel that no delegate can return, so a null result is cached like any other value.
   */
  private static final Object UNINITIALIZED = new Object();

  private volatile Provider<T> factory;
  private volatile Object instance = UNINITIALIZED;

  private DoubleCheck(Provider<T> factory) {
    this.factory = factory;
  }

  /** Returns a {@link Lazy} that memoizes the value retrieved from a given {@link Provider}. */
  @SuppressWarnings("unchecked")
  public static <P extends Provider<T>, T> Lazy<T> lazy(P provider) {
    // Any Lazy, including another DoubleCheck, is returned unchanged; a null provider fails
    // instanceof and so reaches the null check below.
    if (provider instanceof Lazy) {
      return (Lazy<T>) provider;
    }
    return new DoubleCheck<T>(Preconditions.checkNotNull(provider));
  }

  /** Returns a {@link Provider} that caches the value from the given delegate provider. */
  @SuppressWarnings("unchecked")
  public static <P extends Provider<T>, T> Provider<T> provider(P delegate) {
    Preconditions.checkNotNull(delegate);
    // Only DoubleCheck passes through unchanged; an InstanceFactory or any other Lazy still gets
    // wrapped here.
    if (delegate instanceof DoubleCheck) {
      return (Provider<T>) delegate;
    }
    return new DoubleCheck<T>(delegate);
  }

  private static Object checkNotRecursive(Object currentValue, Object newValue) {
    if (currentValue != UNINITIALIZED && currentValue != newValue) {
      throw new IllegalStateException(
          "Scoped provider was invoked recursively returning "
              + "different results: "
              + currentValue
              + " & "
              + newValue
              + ". This is likely due to a "
              + "circular dependency.");
    }
    return newValue;
  }

  @SuppressWarnings("unchecked") // cast only happens when result comes from the delegate
  @Override
  public T get() {
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        // Re-read under the lock, because another thread may have stored the value between the
        // first check and acquiring the lock.
        result = instance;
        if (result == UNINITIALIZED) {
          result = factory.get();
          // Passes instance rather than UNINITIALIZED because a recursive get inside factory.get
          // may already have stored a value; the same object is kept, but a different one makes
          // checkNotRecursive throw.
          instance = checkNotRecursive(instance, result);
          // If factory.get throws, neither field changes, so the next call tries the delegate
          // again.
          factory = null;
        }
      }
    }
    return (T) result;
  }
}
