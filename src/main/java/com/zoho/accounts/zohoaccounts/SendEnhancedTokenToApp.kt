/*
 * Delivers a token to the enhance callback; throws NullPointerException when none is set.
 */
package com.zoho.accounts.zohoaccounts

internal fun IAMOAuth2SDKImpl.sendEnhancedTokenToApp(token: IAMToken) {
    sendTokenToApp(token, IAMOAuth2SDKImpl.enhanceTokenCallback!!)
}
