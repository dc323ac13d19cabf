/*
 * Supplier holding one object fixed at construction; get returns that same reference on each call,
 * and equality and hashing follow the held object, so two suppliers of equal objects are equal.
 */
package app.util2;

import app.util2.d_2;

import java.io.Serializable;
import java.util.Arrays;

/** Supplier that always returns the same instance. */
public final class ConstantSupplier implements d_2, Serializable {
    public final Object instance;

    public ConstantSupplier(Object instance) {
        this.instance = instance;
    }

    @Override
    public final Object get() {
        return instance;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ConstantSupplier) {
            ConstantSupplier that = (ConstantSupplier) obj;
            // Identical references match first, which also covers two null instances.
            return instance == that.instance
                    || instance.equals(that.instance);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode over a one-element array gives 31 plus the object's hash, or 31 for
        // null.
        return Arrays.hashCode(new Object[] {instance});
    }

    @Override
    public final String toString() {
        return "Suppliers.ofInstance(" + instance + ")";
    }
}
