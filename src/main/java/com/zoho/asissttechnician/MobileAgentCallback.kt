package com.zoho.asissttechnician

/**
 *
 * <p>MobileAgentCallback interface represents the callback function for receiving the status of the Mobile agent Accessibility, overlay permissions, and info regarding whether the mouse button event is supported or not. This specifically defines the methods to be implemented by the caller to receive and handle the actions and response. This interface specifically defines the methods to be implemented by the
 * caller to receive the status and messages communicated by the Assist-Server regarding the Mobile agent Accessibility, overlay permissions, and info regarding whether the mouse button event is supported or not.
 */
interface MobileAgentCallback : AssistEvents {

    /**
     * <p>On receiving mobile agent protocol info from SDK
     *
     * @see MobileAgentStatus.
     */
    fun onMobileAgentProtocol(mobileAgentStatus: MobileAgentStatus) {}
}
