/*
 * Generates keys with CryptoUtil from impl's context and returns its result.
 */
package com.zoho.accounts.zohoaccounts

internal class FederatedSigninGenerateKeys(
    private val impl: IAMOAuth2SDKImpl,
) {
    fun run() = CryptoUtil.generateKeys(impl.mContext)
}
