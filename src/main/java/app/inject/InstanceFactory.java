/*
 * Hands out one fixed value as both a Factory and a Lazy; get returns the same stored reference on
 * every call and creates nothing.
 */
package app.inject;

import dagger.Lazy;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory that always returns the given non-null instance.
 */
public final class InstanceFactory<T> implements Factory<T>, Lazy<T> {

  private static final InstanceFactory<Object> NULL_INSTANCE = new InstanceFactory<Object>(null);

  public static <T> Factory<T> of(T instance) {
    // of rejects null with the message given here, so every value it wraps is non-null.
    return new InstanceFactory<T>(Preconditions.checkNotNull(instance, "instance cannot be null"));
  }

  private final T value;

  private InstanceFactory(T value) {
    this.value = value;
  }

  @Override
  public T get() {
    return value;
  }
}
