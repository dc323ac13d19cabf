package app.scope;

import lf.a_2;

/**
 * A provider that can be wrapped by {@link ScopedProvider}.
 */
public interface ScopedProviderSource extends a_2 {}
