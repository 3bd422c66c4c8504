/*
 * Decodes JSON strings into models with the shared Utilities.json instance. When decoding throws,
 * it logs the error and returns null.
 */
package com.calvodex.uem.framework.network.networkutils

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.framework.log.LogMaster
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.serializer

/**
 * Decodes a JSON string handed between screens (navigation arguments, list extras) into its model
 * with the tolerant decoder; a string that does not decode gives null instead of an exception.
 */
object CustomSerializer {

    /**
     * The reified type picks its serializer at compile time and the non-inline decode does the
     * work; decodeJsonString is the same call under another name.
     */
    inline fun <reified T> decodeFromString(jsonString: String): T? = decode(serializer<T>(), jsonString)

    inline fun <reified T> decodeJsonString(jsonString: String): T? = decodeFromString<T>(jsonString)

    @PublishedApi
    internal fun <T> decode(deserializer: DeserializationStrategy<T>, jsonString: String): T? = try {
        Utilities.json.decodeFromString(deserializer, jsonString)
    } catch (e: Exception) {
        LogMaster.error("CustomSerializer", e.message ?: e.toString())
        null
    }
}
