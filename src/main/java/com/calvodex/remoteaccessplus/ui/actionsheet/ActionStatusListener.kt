/*
 * Defines callbacks for an action sheet to report three things: the start of a chosen action with
 * its row position and a continue-or-cancel callback, success with a response string, or failure.
 */
package com.calvodex.remoteaccessplus.ui.actionsheet

import com.calvodex.remoteaccessplus.helper.actions.SupportedActions
import com.calvodex.uem.framework.model.datamodels.apiresponse.ErrorHandler

interface ActionStatusListener {
    fun onActionInitiated(
        action: SupportedActions,
        itemPosition: Int,
        proceedForAction: (Boolean) -> Unit
    )
    fun onActionSuccess(action: SupportedActions, response: String)
    fun onActionFailed(action: SupportedActions, errorHandler: ErrorHandler)
}
