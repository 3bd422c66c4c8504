/*
 * Holds the key alias, data and IV needed for one decryption.
 */
package com.zoho.accounts.zohoaccounts

data class DecryptionSecret(val alias: String, val data: String, val iv: String)
