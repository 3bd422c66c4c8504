/*
 * Receives AppLocker's single callback for a forgotten PIN or too many failed attempts.
 */
package com.calvodex.remoteaccessplus.helper.security.applock

interface RAPAppLockListener {
    fun onMaxAttemptsOrForgotPin()
}
