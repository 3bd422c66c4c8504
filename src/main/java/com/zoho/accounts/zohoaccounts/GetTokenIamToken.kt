/*
 * Reads the user's token from AccountsHandler, passing false for all three flags.
 */
package com.zoho.accounts.zohoaccounts

internal class GetTokenIamToken(
    private val accountsHandler: AccountsHandler,
    private val user: UserData,
) {
    fun run(): IAMToken = accountsHandler.internalGetToken(user, false, false, false)
}
