/*
 * Serializable holder of optional Android and iOS links; absent fields default to null.
 */
package com.calvodex.uem.framework.repository.meta.model.loginmeta

import kotlinx.serialization.Serializable

@Serializable
data class MobileApps(
    val androidLink: String? = null,
    val iosLink: String? = null,
)
