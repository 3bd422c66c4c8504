/*
 * Encodes LiveStatus as its statusID through EnumAsIntSerializer. Decoding an unmatched integer
 * yields UNKNOWN instead of failing.
 */
package com.calvodex.uem.framework.filters

import com.calvodex.uem.framework.helper.serialize.EnumAsIntSerializer

internal class LiveStatusSerializer :
    EnumAsIntSerializer<LiveStatus>(
        name = "LiveStatus",
        toInt = { it.statusID },
        toEnum = { value -> LiveStatus.values().firstOrNull { it.statusID == value } ?: LiveStatus.UNKNOWN }
    )
