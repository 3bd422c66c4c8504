/*
 * One parsed action: display name, enabled flag, endpoint and the group it belongs to.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.inventoryactions

data class ActionModel(
    var actionName : String,
    var isActionEnabled : Boolean = false,
    var actionEndpoint : String? = null,
    var actionGroup : String
)
