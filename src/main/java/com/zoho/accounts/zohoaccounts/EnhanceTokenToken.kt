package com.zoho.accounts.zohoaccounts

/**
 * Fetches the token for the user by delegating to [IAMOAuth2SDKImpl.getToken].
 *
 * @param userData The user to fetch a token for.
 * @return The [IAMToken] for the specified user.
 */
suspend fun IAMOAuth2SDKImpl.enhanceTokenToken(userData: UserData) = getToken(userData)
