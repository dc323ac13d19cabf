package app.util2;

import com.google.android.gms.internal.measurement.y5_2;

import app.util2.d_2;

import java.io.Serializable;

/** Supplier that caches the first value returned by its delegate. */
public final class MemoizingSupplier implements d_2, Serializable {
  public final y5_2 delegate;
  /**
   * Because it is transient, initialized is false again after deserialization, so the delegate
   * runs again on the first get().
   */
  public transient volatile boolean initialized;
  // "value" does not need to be volatile; visibility piggy-backs
  // on volatile read of "initialized".
  public transient Object value;


  public MemoizingSupplier(y5_2 delegate) {
    this.delegate = delegate;
  }

  @Override
  public final Object get() {
    // A 2-field variant of Double Checked Locking.
    if (!initialized) {
      synchronized (this) {
        if (!initialized) {
          Object t = delegate.get();
          value = t;
          // This must be written after value. The volatile write publishes value to threads that
          // later read initialized as true.
          initialized = true;
          return t;
        }
      }
    }
    return value;
  }

  @Override
  public final String toString() {
    Object toString = initialized ? "<supplier that returned "
        + value + ">" : delegate;
    return "Suppliers.memoize("
        + toString + ")";
  }
}
