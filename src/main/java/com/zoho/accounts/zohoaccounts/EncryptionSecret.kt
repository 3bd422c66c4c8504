/*
 * Pairs a key alias with data, with no IV unlike DecryptionSecret.
 */
package com.zoho.accounts.zohoaccounts

data class EncryptionSecret(val alias: String, val data: String)
