/*
 * Memoizing provider that calls the wrapped Factory at most once and caches its result. It uses
 * double-checked locking on volatile fields, so calls after the first read the cache without
 * taking the lock. The UNINITIALIZED sentinel marks the empty cache, which lets a null result be
 * cached too.
 */
package di;

public final class DoubleCheck implements LazyProvider {
    public static final Object UNINITIALIZED = new Object();

    public volatile Factory delegate;
    public volatile Object instance;

    public static LazyProvider of(Factory factory) {
        // Wrapping an existing DoubleCheck would add a second cache layer, so it is returned as
        // is.
        if ((Object) factory instanceof DoubleCheck) {
            return factory;
        }
        DoubleCheck provider = new DoubleCheck();
        provider.instance = UNINITIALIZED;
        provider.delegate = factory;
        return provider;
    }

    @Override // double-check idiom
    public Object get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    // The lock is reentrant, so if the delegate calls back into this get(), the
                    // inner call caches its own result first; the check below then rejects a
                    // different outer result.
                    result = delegate.get();
                    Object currentInstance = instance;
                    if (currentInstance != UNINITIALIZED && currentInstance != result) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning"
                                        + " different results: "
                                        + currentInstance
                                        + " & "
                                        + result
                                        + ". This is likely due to a circular dependency.");
                    }
                    instance = result;
                    // The delegate is not needed once the instance is cached.
                    delegate = null;
                }
            }
        }
        return result;
    }
}
