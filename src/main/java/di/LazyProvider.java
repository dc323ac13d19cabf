/*
 * Marker type that extends Provider and adds no members; DoubleCheck implements it.
 */
package di;

import providers.Provider;

public interface LazyProvider extends Provider {
}
