/*
 * Accepts any UserDetails: invoke ignores its argument and returns true for every value.
 */
package com.zoho.assist.network.remote

import com.zoho.assist.model.users.UserDetails

object GetUserDetailsCheck : (UserDetails) -> Boolean {
    override fun invoke(success: UserDetails): Boolean = true
}
