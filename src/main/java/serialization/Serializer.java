/*
 * Interface for a serializer that writes values to a ValueWriter, reads them from a CacheDatabase
 * and supplies a descriptor.
 */
package serialization;

import codec.CacheDatabase;
import codec.ValueWriter;
import descriptors.ValueDescriptor;

/**
 * Serializes and deserializes values.
 */
public interface Serializer {
    void serialize(ValueWriter writer, Object value);

    Object deserialize(CacheDatabase reader);

    ValueDescriptor getDescriptor();
}
