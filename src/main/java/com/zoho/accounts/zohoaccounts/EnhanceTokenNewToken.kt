package com.zoho.accounts.zohoaccounts

/**
 * Enhances the scopes of the user's token through [AccountsHandler.internalEnhanceScopeOld].
 *
 * @param userData   The user whose token is being enhanced.
 * @param token      The existing token.
 * @param allScopes  Scope string including both existing and new scopes.
 * @return The newly acquired token.
 */
suspend fun IAMOAuth2SDKImpl.enhanceTokenNewToken(userData: UserData, token: IAMToken, allScopes: String) = AccountsHandler.getInstance(mContext).
internalEnhanceScopeOld(mContext!!, userData, token.token, allScopes, IAMOAuth2SDKImpl.fcmToken, false)
