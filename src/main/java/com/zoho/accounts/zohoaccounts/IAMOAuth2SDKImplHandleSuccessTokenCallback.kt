/*
 * Hands a fetched token to the callback, skipping a null callback.
 */
package com.zoho.accounts.zohoaccounts

fun notifyTokenFetchComplete(callback: IAMTokenCallback?, iamToken: IAMToken) {
    callback?.onTokenFetchComplete(iamToken)
}
