package com.zoho.asissttechnician

import com.zoho.asissttechnician.model.UserConcern

/**
 * <p>UserConcernCallback interface represents the callback function for handling the result of a user concern or permission request during a remote support session.
 * This interface specifically defines the methods to be implemented by the
 * caller to receive and handle the result based on the user's action.
 *
 */
interface UserConcernCallback: AssistEvents{

    /**
     * <p>Method is invoked when the technician wants to provide proactive guidance to the customer.
     *
     * @param userConcernObject specifies details about the permission title's, message and icon etc .. related to the concern.
     */
    fun onAllow(userConcernObject: UserConcern)

    /**
     * <p>Method is invoked when the customer has denied the concern by the technician.
     *
     * @param userConcernObject specifies details about the permission title's, message and icon etc .. related to the concern.
     */
    fun onDeny(userConcernObject: UserConcern)
}
