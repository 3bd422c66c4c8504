package com.zoho.asissttechnician

/**
 *
 * <p>RoleChangeCallback interface represents the callback function for handling the role
 * change request and response during a remote support session.
 * This interface specifically defines the method to be implemented by the
 * caller to receive and handle the result of the role change action.
 */
interface RoleChangeCallback : AssistEvents {

    /**
     * <p>Method invoked while Technician requests for iOS handheld role change.
     *
     * @param success denotes role change request received or not
     */
    fun onRoleChangeRequest(success: Boolean){}

    /**
     * <p>Method invoked while Technician responses for iOS handheld role change.
     *
     * @param success user response for role change request. In accepted case it will be true
     */
    fun onRoleChangeResponse(success: Boolean){}

}
