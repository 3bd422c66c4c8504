/*
 * Accepts any Retrofit Response<Unit>, returning true even when the response carries an
 * unsuccessful HTTP status.
 */
package com.zoho.assist.network.remote

import retrofit2.Response

object SendSMSInvitationToCustomerCheck : (Response<Unit>) -> Boolean {
    override fun invoke(response: Response<Unit>) = true
}
