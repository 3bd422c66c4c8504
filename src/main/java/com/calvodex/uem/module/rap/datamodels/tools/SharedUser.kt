/*
 * Serializable holder for one shared_user string, which is empty when the input leaves it out.
 */
package com.calvodex.uem.module.rap.datamodels.tools

import kotlinx.serialization.Serializable

@Serializable
data class SharedUser(
    val shared_user: String = ""
)
