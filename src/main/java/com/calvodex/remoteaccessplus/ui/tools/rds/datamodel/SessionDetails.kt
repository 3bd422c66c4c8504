/*
 * Immutable, all-nullable session values; the last two default to null when omitted.
 */
package com.calvodex.remoteaccessplus.ui.tools.rds.datamodel

data class SessionDetails(
    val connectionURI: String?,
    val sessionKeyOrToken: String?,
    val resourceId: String?,
    val sessionId: String? = null,
    val serverUrl: String? = null
)
