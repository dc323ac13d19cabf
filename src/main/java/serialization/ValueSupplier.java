/*
 * A Lambda whose invoke resolves the first TypeReference in its list; the id is stored but every
 * branch gives the same result.
 */
package serialization;

import java.util.List;

import functions.Lambda;
import reflect.TypeReference;

public final class ValueSupplier implements Lambda {
    public final int id;
    /**
     * Index 0 must hold a TypeReference, or invoke fails with a cast or index exception.
     */
    public final List references;

    public ValueSupplier(List references, int id) {
        this.id = id;
        this.references = references;
    }

    @Override
    public final Object invoke() {
        // every case resolves the first reference
        switch (this.id) {
            case 0:
                return ((TypeReference) this.references.get(0)).resolve();
            default:
                return ((TypeReference) this.references.get(0)).resolve();
        }
    }
}
