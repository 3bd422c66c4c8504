package com.calvodex.uem.framework.notifications

import android.net.Uri

/**
 * Nullable display fields of a push notification. The Array fields make generated equals and
 * hashCode compare those arrays by identity.
 */
data class NotificationWrapper(
    val body: String?,
    val bodyLocalizationArgs: Array<String>?,
    val bodyLocalizationKey: String?,
    val clickAction: String?,
    val color: String?,
    val icon: String?,
    val link: Uri?,
    val sound: String?,
    val tag: String?,
    val title: String?,
    val titleLocalizationArgs: Array<String>?,
    val titleLocalizationKey: String?
)
