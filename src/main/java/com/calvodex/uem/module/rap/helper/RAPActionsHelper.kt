/*
 * Builds JSON request bodies for remote-access actions by filling a request model and encoding it
 * with the shared Utilities.json instance and that model's generated serializer.
 */
package com.calvodex.uem.module.rap.helper

import com.calvodex.uem.framework.helper.Utilities
import com.calvodex.uem.module.rap.actionmodels.FavoriteActionModel
import com.calvodex.uem.module.rap.actionmodels.PowerActionModel
import com.calvodex.uem.module.rap.actionmodels.WakeOnLanActionReqModel

object RAPActionsHelper {

    /**
     * The action name is used in both the message and the title, so "Restart" gives the title
     * "Restart Notification"; resId is sent as the computers list.
     */
    fun constructBodyForPowerOptions(
        actionName: String,
        operationType: String,
        resId: List<String>
    ): String = Utilities.json.encodeToString(
        PowerActionModel.serializer(),
        PowerActionModel(
            operation = operationType,
            computers = resId,
            message = "$actionName  is initiated by the Administrator from mobile. " +
                    "Postpone/Skip the operation if necessary.",
            title = "$actionName Notification"
        )
    )

    fun constructBodyForWOLOption(resId: List<String>): String = Utilities.json.encodeToString(
        WakeOnLanActionReqModel.serializer(), WakeOnLanActionReqModel(resId)
    )

    /**
     * Wraps one resource id in the favorite body.
     */
    fun constructBodyForFavOpt(resId: String): String = Utilities.json.encodeToString(
        FavoriteActionModel.serializer(), FavoriteActionModel(resId)
    )

}
