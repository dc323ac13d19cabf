/*
 * Converts the model's strings to and from UTF-8 byte arrays for the protobuf form. Decoding
 * collapses duplicates into a set, and a null array yields an empty set.
 */
package io.appmetrica.analytics.remotepermissions.impl

import io.appmetrica.analytics.coreapi.internal.data.ProtobufConverter

internal class c_2 : ProtobufConverter<a_2, f_2> {
    override fun fromModel(model: a_2): f_2 = f_2().apply {
        a = model.a.map { it.toByteArray() }.toTypedArray()
    }

    override fun toModel(proto: f_2): a_2 = a_2(
        proto.a?.map { String(it) }?.toSet() ?: setOf(),
    )
}
