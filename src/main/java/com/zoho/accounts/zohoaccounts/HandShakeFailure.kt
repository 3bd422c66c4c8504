/*
 * Reports the error code mapped from the header_error header to the handler, if there is one.
 */
package com.zoho.accounts.zohoaccounts

suspend fun notifyHandShakeFailure(callBack: HandShakeHandler?, header: Map<String, String>) {
    callBack?.onFailure(Util.getErrorCode(header["header_error"]))
}
