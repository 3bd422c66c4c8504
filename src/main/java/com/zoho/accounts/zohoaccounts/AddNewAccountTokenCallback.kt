package com.zoho.accounts.zohoaccounts

/**
 * Forwards every event to the wrapped callback. All events are dropped when it is
 * null.
 */
class AddNewAccountTokenCallback(private val callback: IAMTokenCallback?) : IAMTokenCallback() {
    override fun onTokenFetchInitiated() {
        callback?.onTokenFetchInitiated()
    }

    override fun onTokenFetchComplete(token: IAMToken) {
        callback?.onTokenFetchComplete(token)
    }

    override fun onTokenFetchFailed(errorCode: IAMErrorCodes) {
        callback?.onTokenFetchFailed(errorCode)
    }
}
