package com.zoho.asissttechnician

/**
 * <p>MobileAgentStatus object contains the information regarding whether the agent is installed on the concerned devices or not and whether the enabled accessibility services are compatible or not.
 * The data class defines the information contained in it.
 *
 * @see MobileAgentProtocol
 */
data class MobileAgentStatus(
    val mobileAgentProtocol : MobileAgentProtocol,
    val isEnabled : Boolean,
    val deviceManufacturer : String?
)
