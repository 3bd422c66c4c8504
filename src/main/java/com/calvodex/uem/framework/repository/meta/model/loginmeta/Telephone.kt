/*
 * Four optional strings serialized under their exact property names; missing ones default to null.
 */
package com.calvodex.uem.framework.repository.meta.model.loginmeta

import kotlinx.serialization.Serializable

@Serializable
data class Telephone(
    val CA: String? = null,
    val CN: String? = null,
    val Intl: String? = null,
    val US: String? = null,
)
