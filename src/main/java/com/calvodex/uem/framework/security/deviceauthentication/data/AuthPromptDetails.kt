/*
 * Carries the title and description shown on an authentication prompt.
 */
package com.calvodex.uem.framework.security.deviceauthentication.data

data class AuthPromptDetails(
    val title: String,
    val description: String
)
