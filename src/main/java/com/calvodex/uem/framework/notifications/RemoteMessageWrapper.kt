/*
 * Carries a received remote message's fields, each nullable so that any of them may be absent.
 */
package com.calvodex.uem.framework.notifications

data class RemoteMessageWrapper (
    val from:String?,
    val data: Map<String, String>?,
    val collapseKey:String?,
    val messageId:String?,
    val messageType:String?,
    val notification: NotificationWrapper?,
    val sentTime:Long?,
    val to:String?,
    val ttl:Int?,
)
