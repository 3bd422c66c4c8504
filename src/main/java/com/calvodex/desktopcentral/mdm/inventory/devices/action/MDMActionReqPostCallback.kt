/*
 * Passes the result of an MDM action request to its MDMActionListener and then records the outcome
 * with MDMActionClass.trackResponse, tagged with the action. On failure, the same ErrorObject goes
 * to the listener first and then into the tracking call.
 */
package com.calvodex.desktopcentral.mdm.inventory.devices.action

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Interfaces.API
import org.json.JSONObject

class MDMActionReqPostCallback(private val mdmActionListener: MDMActionListener, private val mdmAction: MDMActionClass.MDMActions) : API {

    override fun success(json: JSONObject) {
        mdmActionListener.onActionSuccess(json)
        MDMActionClass.trackResponse(mdmAction, MDMActionClass.MDMTrackingResponse.SUCCESS)
    }

    override fun error(errorObject: ErrorObject) {
        mdmActionListener.onActionFailure(errorObject)
        MDMActionClass.trackResponse(mdmAction, MDMActionClass.MDMTrackingResponse.FAILURE, errorObject)
    }
}
