/*
 * Serializable model carrying a single resourceId for a favorite action.
 */
package com.calvodex.uem.module.rap.actionmodels

import kotlinx.serialization.Serializable

/**
 * The default value lets decoding succeed when resourceId is absent.
 */
@Serializable
data class FavoriteActionModel(
    val resourceId: String = ""
)
