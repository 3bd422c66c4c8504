/*
 * Mutable flags, false by default, for field visibility and fetch success.
 */
package com.calvodex.remoteaccessplus.ui.tools.rds.datamodel

data class FetchSettingsModel(
    var toShowSDPTicketField: Boolean = false,
    var toShowReasonBox: Boolean = false,
    var fetchSettingsCallSuccess : Boolean = false
)
