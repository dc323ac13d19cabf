package app.util2;

import com.google.android.gms.internal.measurement.y5_2;

import app.util2.d_2;

import java.util.Objects;

/** Supplier that caches the first value of its delegate and then releases the delegate. */
public final class SingleUseMemoizer implements d_2 {
    public volatile y5_2 delegate;

    public volatile boolean initialized;
    /* "value" does not need to be volatile; visibility piggy-backs
     * on volatile read of "initialized". */
    public Object value;

    @Override
    public final Object get() {
        // A 2-field variant of Double Checked Locking.
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    // Copied to a local because the field is cleared below. requireNonNull throws
                    // if no delegate was ever assigned.
                    y5_2 delegate = this.delegate;
                    Objects.requireNonNull(delegate);
                    Object t = delegate.get();
                    value = t;
                    // This is set after value so a reader that sees true also sees value. The
                    // delegate is released only after that.
                    initialized = true;
                    // Release the delegate to GC.
                    this.delegate = null;
                    return t;
                }
            }
        }
        return value;
    }

    @Override
    public final String toString() {
        y5_2 delegate = this.delegate;
        // A null delegate is read as "already computed", so an instance whose delegate was never
        // set also prints the value form.
        Object toString = delegate == null ? "<supplier that returned "
                + value + ">" : delegate;
        return "Suppliers.memoize("
                + toString + ")";
    }

}
