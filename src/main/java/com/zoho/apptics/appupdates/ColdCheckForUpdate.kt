package com.zoho.apptics.appupdates

/**
 * Checks for an update without the alert flow's conditions; the update data, or null.
 */
internal suspend fun coldCheckForUpdateJVM(): Any? = AppticsInAppUpdates.appUpdateModule.getAppUpdateModuleConfigData()
