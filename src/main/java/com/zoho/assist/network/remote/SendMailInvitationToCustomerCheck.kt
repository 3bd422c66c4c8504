/*
 * Accepts any ResponseBody, returning true without reading the body.
 */
package com.zoho.assist.network.remote

import okhttp3.ResponseBody

object SendMailInvitationToCustomerCheck : (ResponseBody) -> Boolean {
    override fun invoke(response: ResponseBody)= true
}
