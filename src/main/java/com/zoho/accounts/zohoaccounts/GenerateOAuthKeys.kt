/*
 * Passes the SDK's context to CryptoUtil.generateKeys, returning its result.
 */
package com.zoho.accounts.zohoaccounts

fun generateOAuthKeys(iamOAuth2SDKImpl: IAMOAuth2SDKImpl) = CryptoUtil.generateKeys(iamOAuth2SDKImpl.mContext)
