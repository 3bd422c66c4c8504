/*
 * Lets a caller learn whether the consent dialog was accepted, rejected or dismissed.
 */
package com.zoho.accounts.zohoaccounts

interface PrivacyPolicyScreenCallback {
    fun onAccepted()
    fun onRejected()
    fun onDismissed()
}
