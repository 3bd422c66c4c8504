/*
 * Callback pair reporting whether SGS initialisation succeeded or failed with an ErrorObject.
 */
package com.calvodex.desktopcentral.logIn

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject

interface SGSCallListener {

    fun onSGSInitialiseFailed(errorObject: ErrorObject)

    fun onSGSInitialiseSuccess()


}
