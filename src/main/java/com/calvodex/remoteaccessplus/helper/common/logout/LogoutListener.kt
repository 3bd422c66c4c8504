/*
 * Callback pair for logout; the failure message is null when the caller omits it.
 */
package com.calvodex.remoteaccessplus.helper.common.logout

interface LogoutListener{
    fun onLogoutSuccess()
    fun onLogoutFailed(errorMsg : String? = null)
}
