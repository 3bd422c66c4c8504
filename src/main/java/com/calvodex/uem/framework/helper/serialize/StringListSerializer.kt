/*
 * Decodes a string list that may arrive either as a JSON array or as one comma-separated string,
 * and always encodes it back as an array.
 */
package com.calvodex.uem.framework.helper.serialize

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * A list of strings that the server sends either as a JSON array or as one comma-separated string.
 */
object StringListSerializer : KSerializer<List<String>> {
    private val listSerializer = ListSerializer(String.serializer())

    override val descriptor: SerialDescriptor = listSerializer.descriptor

    override fun serialize(encoder: Encoder, value: List<String>) {
        listSerializer.serialize(encoder, value)
    }

    override fun deserialize(decoder: Decoder): List<String> {
        // Non-JSON formats have no JsonElement to inspect, so only the array form is read there.
        if (decoder !is JsonDecoder) return listSerializer.deserialize(decoder)
        // An array keeps the content of each primitive and drops JSON nulls. A string such as "a,
        // b,,c" splits, trims and drops empties to give [a, b, c]. A JSON null or an object gives
        // an empty list.
        return when (val element = decoder.decodeJsonElement()) {
            is JsonArray -> element.mapNotNull { it.jsonPrimitive.contentOrNull }
            is JsonPrimitive -> element.contentOrNull?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }
                ?: emptyList()
            else -> emptyList()
        }
    }
}
