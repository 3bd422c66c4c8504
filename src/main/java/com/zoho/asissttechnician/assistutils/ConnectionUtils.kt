/*
 * Holds the connected agent's identity as mutable fields; every field starts null except agentOS,
 * which starts as LINUX, and agentVersion, which starts as "1".
 */
package com.zoho.asissttechnician.assistutils

import com.zoho.asissttechnician.model.ParticipantDetails

class ConnectionUtils {
    var agentOS: ParticipantDetails.ParticipantOS = ParticipantDetails.ParticipantOS.LINUX
    var agentEmail: String? = null
    var agentId: String? = null
    var agentName: String? = null
    var agentVersion: String? = "1"
    var clientId: String? = null
}
