/*
 * Callback pair for one fetch: success carries no data, and failure carries an ErrorHandler.
 */
package com.calvodex.remoteaccessplus.helper.common.login

import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler

interface MetaFetchCallback {
    fun onMetaFetchSuccess()
    fun onMetaFetchFailure(errorHandler: ErrorHandler)
}
