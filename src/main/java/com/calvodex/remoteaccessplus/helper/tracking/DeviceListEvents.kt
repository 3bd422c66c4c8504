/*
 * String constants for device list loads: the waiting-for-approval settings result, then load
 * success, failure or empty for the WFA list and the favourite list.
 */
package com.calvodex.remoteaccessplus.helper.tracking

object DeviceListEvents {

    const val WAITING_FOR_APPROVAL_SETTINGS_SUCCESS = "Waiting_For_Approval_Settings_Success"
    const val WAITING_FOR_APPROVAL_SETTINGS_FAILED = "Waiting_For_Approval_Settings_Failed"
    const val WFA_DEVICES_LIST_LOAD_SUCCESS = "WFA_Devices_List_Load_Success"
    const val WFA_DEVICES_LIST_LOAD_FAILED = "WFA_Devices_List_Load_Failed"
    const val WFA_DEVICES_LIST_EMPTY = "WFA_Devices_List_Empty"

    /**
     * The constant names spell FAVORITE but the values spell Favourite, so any code matching on
     * strings must use the values.
     */
    const val FAVORITE_DEVICES_LIST_LOAD_SUCCESS = "Favourite_Devices_List_Load_Success"
    const val FAVORITE_DEVICES_LIST_LOAD_FAILED = "Favourite_Devices_List_Load_Failed"
    const val FAVORITE_DEVICES_LIST_EMPTY = "Favourite_Devices_List_Empty"
}
