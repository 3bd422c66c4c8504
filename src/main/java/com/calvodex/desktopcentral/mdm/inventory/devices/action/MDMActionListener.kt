package com.calvodex.desktopcentral.mdm.inventory.devices.action

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import org.json.JSONObject

/**
 * Receives the result of one device action request; exactly one of the two methods is called per
 * response by the callbacks in this package.
 */
interface MDMActionListener {

    /**
     * When the specific action is successful, this method will be invoked
     *
     * @param json Server Response which is having success message in it
     */
    fun onActionSuccess(json: JSONObject)

    /**
     * When the specific action is failed, this method will be invoked
     *
     * @param errorObject Server Response which is having error message in it
     */
    fun onActionFailure(errorObject: ErrorObject)
}
