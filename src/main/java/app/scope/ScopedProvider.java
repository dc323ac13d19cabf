package app.scope;

import lf.a_2;

/**
 * Wraps a provider and caches the first value it returns, using double-checked locking.
 */
public final class ScopedProvider implements a_2 {
    /**
     * Sentinel that marks a provider whose value has not been computed yet.
     */
    public static final Object UNSET = new Object();

    /**
     * Wraps the specified provider and returns a scoped variant.
     *
     * Passing an already-scoped instance in returns it unchanged.
     */
    public static a_2 of(ScopedProviderSource source) {
        // The cast to Object is what lets this instanceof compile, because ScopedProvider does not
        // implement ScopedProviderSource.
        if ((Object) source instanceof ScopedProvider) {
            return source;
        } else {
            ScopedProvider result = new ScopedProvider();
            // Starting at UNSET makes the first get() run the delegate.
            result.value = UNSET;
            result.delegate = source;
            return result;
        }
    }

    /**
     * The cached result of {@code delegate}, or {@link #UNSET} before the first call.
     */
    public volatile Object value;

    /**
     * Starts off as the delegate, but becomes null once the value is cached.
     */
    public volatile ScopedProviderSource delegate;

    @Override
    public final Object get() {
        // Reading the volatile field once into a local keeps the fast path to a single volatile
        // read.
        Object obj = value;
        if (obj == UNSET) {
            synchronized (this) {
                obj = value;
                if (obj == UNSET) {
                    // The delegate may call back into get() on this thread, since the monitor is
                    // reentrant, and store a value before this call returns.
                    Object newValue = delegate.get();
                    obj = value;
                    // Accept the result if nothing was stored meanwhile or the same instance was
                    // stored. Any other value means two different results.
                    if (obj == UNSET || obj == newValue) {
                        obj = value = newValue;

                        // The delegate is no longer needed once the value is cached.
                        delegate = null;
                    } else {
                        // A recursive get() already stored a different value.
                        throw new IllegalStateException("Scoped provider was invoked recursively "
                                + "returning different results: " + obj + " & " + newValue + ". "
                                + "This is likely due to a circular dependency.");
                    }
                }
            }
            return obj;
        } else {
            return obj;
        }
    }
}
