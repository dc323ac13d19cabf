/*
 * Wraps a reflective Type for use as a key. The constructor rejects null, stores the result of
 * d_2.b(type) as type, derives rawType with d_2.g and caches the stored type's hashCode, so later
 * hashCode calls cost nothing. equals compares stored types with d_2.e, and toString uses d_2.j.
 */
package app.reflect;

import fb.d_2;

import java.lang.reflect.Type;
import java.util.Objects;

public final class TypeToken {
    public final Class rawType;
    public final int hash;
    public final Type type;

    public TypeToken(Type type) {
        Objects.requireNonNull(type);
        this.type = d_2.b(type);
        // The raw class and hash are computed once and cached.
        rawType = d_2.g(this.type);
        // The hash comes from the stored type, not the argument, so it agrees with equals, which
        // also compares stored types.
        hash = this.type.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeToken
                && d_2.e(type, ((TypeToken) o).type);
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public final String toString() {
        return d_2.j(type);
    }
}
