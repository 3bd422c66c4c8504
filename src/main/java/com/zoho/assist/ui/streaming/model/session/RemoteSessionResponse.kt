/*
 * Bundles a protocol name, its response text and a success flag.
 */
package com.zoho.assist.ui.streaming.model.session

import com.zoho.base.BaseModel

data class RemoteSessionResponse(
   val protocol: String,
    val response: String,
    val success: Boolean,
) : BaseModel
