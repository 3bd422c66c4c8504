/*
 * A plain outcome record holding a success flag and a message.
 */
package com.calvodex.remoteaccessplus.network

data class Result(
    val success: Boolean,
    val message: String,
)
