/*
 * Defines the three OS platforms with the integer ids the server sends and their display names,
 * the filter key each API family uses, and lookups by id or by name. OSPlatformTypeSerializer
 * writes and reads the id through EnumAsIntSerializer, so JSON holds 1, 2 or 3 instead of WINDOWS,
 * MAC or LINUX.
 */
package com.calvodex.uem.framework.filters

import com.calvodex.uem.framework.helper.serialize.EnumAsIntSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException

/**
 * Serialized as its platformID integer rather than its name.
 */
@Serializable(with = OSPlatformTypeSerializer::class)
enum class OSPlatformType(val platformID: Int, val platformName: String) {
    WINDOWS(platformID = 1, platformName = "Windows"),
    MAC(platformID = 2, platformName = "Mac"),
    LINUX(platformID = 3, platformName = "Linux");

    companion object {
        /**
         * Filter key for the legacy API; filterConstantDCAPI is the DC API's key for the same
         * filter.
         */
        val filterConstantLegacyAPI = "platformfilter"
        val filterConstantDCAPI = "osPlatform"

        /** Unknown ids give null. */
        fun setOSPlatformTypeByID(id: Int): OSPlatformType? = entries.firstOrNull { it.platformID == id }

        /** Case-sensitive match on the name, so "windows" gives null. */
        fun setOSPlatformTypeByName(platformName: String): OSPlatformType? =
            entries.firstOrNull { it.platformName == platformName }
    }
}

/**
 * An unknown integer fails decoding, like an unknown enum name would.
 */
internal class OSPlatformTypeSerializer :
    EnumAsIntSerializer<OSPlatformType>(
        name = "OSPlatformType",
        toInt = { it.platformID },
        toEnum = { value ->
            OSPlatformType.setOSPlatformTypeByID(value) ?: throw SerializationException("Unknown OS platform $value")
        }
    )
