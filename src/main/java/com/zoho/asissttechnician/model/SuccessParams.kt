/*
 * Mutable holder for the session details passed to AssistInternalCallbacks.onSuccessResponse.
 * Every field starts null except liveSupport, which starts true, and setRequestControl, which
 * starts as "auto".
 */
package com.zoho.asissttechnician.model

class SuccessParams() {
    var role: String? = null
    var clientId: String? = null
    var agentStatus: String? = null
    var licenseType: String? = null
    var topic: String? = null
    var liveSupport: Boolean = true
    var setRequestControl: String? = "auto"
    var docsAuthToken: String? = null
    var docsLogsFileId: String? = null
    var sessionNotesDigest: String? = null
    var features: String? = null
    /**
     * Nullable Boolean, so null (never set) is a separate state from false.
     */
    var isChromebook: Boolean? = null

    override fun toString(): String {
        return "SuccessParams(role=$role, clientId=$clientId, agentStatus=$agentStatus, licenseType=$licenseType, topic=$topic, liveSupport=$liveSupport, setRequestControl=$setRequestControl, docsAuthToken=$docsAuthToken, docsLogsFileId=$docsLogsFileId, sessionNotesDigest=$sessionNotesDigest, features=$features, isChromebook=$isChromebook)"
    }
}
