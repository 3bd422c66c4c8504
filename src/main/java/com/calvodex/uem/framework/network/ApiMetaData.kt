/*
 * Holds a response's status and error details; by default the status is error and every text field
 * is empty.
 */
package com.calvodex.uem.framework.network

import com.calvodex.uem.framework.helper.Enums

data class ApiMetaData(
    val status: Enums.StatusType = Enums.StatusType.error,
    val error_description: String = "",
    val error_code: String = "",
    val message_version: String = "",
)
