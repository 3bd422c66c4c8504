/*
 * Token callback whose start, success and failure handlers all do nothing.
 */
package com.zoho.accounts.zohoaccounts

class TempTokenCallBack : IAMTokenCallback(){
    override fun onTokenFetchInitiated() {
    }

    override fun onTokenFetchComplete(iamToken: IAMToken?) {
    }

    override fun onTokenFetchFailed(errorCode: IAMErrorCodes?) {
    }
}
