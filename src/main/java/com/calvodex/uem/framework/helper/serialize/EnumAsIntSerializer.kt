/*
 * Lets any enum be encoded as an Int by handing both directions of the conversion to lambdas given
 * by a subclass or caller.
 */
package com.calvodex.uem.framework.helper.serialize

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Writes an enum as the integer the server uses for it and reads it back through toEnum.
 */
open class EnumAsIntSerializer<T : Enum<*>>(
    name: String,
    private val toInt: (T) -> Int,
    private val toEnum: (Int) -> T
) : KSerializer<T> {
    /**
     * An INT primitive descriptor, so formats treat the field as a plain number.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(name, PrimitiveKind.INT)

    override fun serialize(encoder: Encoder, value: T) {
        encoder.encodeInt(toInt(value))
    }

    /**
     * Unknown ints are handled by toEnum itself; this class adds no check of its own.
     */
    override fun deserialize(decoder: Decoder): T = toEnum(decoder.decodeInt())
}
