/*
 * Android extensions that build a StringDesc through SharedRes's shared helpers and resolve it to
 * a plain String with the given Context.
 */
package com.calvodex.uem.framework.localisation

import android.content.Context

import com.calvodex.uem.framework.localisation.resources.SharedRes

import dev.icerock.moko.resources.PluralsResource
import dev.icerock.moko.resources.StringResource

fun SharedRes.getLocalString(
    context: Context,
    id: StringResource,
    args: List<Any>? = null
): String {
    return getLocalString(id, args).toString(context)
}

/**
 * A null quantity is treated as zero for both plural choice and formatting.
 */
fun SharedRes.getPluralString(
    context: Context,
    id: PluralsResource,
    quantity: Int?
): String {
    return getPluralString(id, quantity).toString(context)
}
