/*
 * Pairs a property type with an optional per-key type map, null by default.
 */
package com.zoho.apptics.core.engage

internal data class TypeOfData(
    val eventPropertyTypes: EventPropertyTypes,
    val keys: Map<String, EventPropertyTypes>? = null
)
