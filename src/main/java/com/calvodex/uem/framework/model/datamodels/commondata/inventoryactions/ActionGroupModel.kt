/*
 * Mutable holder pairing a group name with its actions and an optional device id.
 */
package com.calvodex.uem.framework.model.datamodels.commondata.inventoryactions

data class ActionGroupModel (
    var actionGroup : String,
    var actionsList : MutableList<ActionModel>,
    var deviceIdForMDM : String?
)
