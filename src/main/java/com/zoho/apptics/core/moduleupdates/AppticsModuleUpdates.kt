/*
 * Declares the source of per-module update data: observable nullable JSON for remote config,
 * rate-us, app updates and cross promotion, plus suspend fetch calls.
 */
package com.zoho.apptics.core.moduleupdates

import androidx.lifecycle.LiveData
import com.zoho.apptics.core.AppticsModule
import org.json.JSONObject

interface AppticsModuleUpdates {

    val remoteConfigResponse: LiveData<JSONObject?>
    val rateUsResponse: LiveData<JSONObject?>
    val appUpdatesResponse: LiveData<JSONObject?>
    val crossPromoResponse: LiveData<JSONObject?>

    suspend fun fetchAndDispatchUpdates()
    suspend fun fetchUpdatesForModule(module: AppticsModule.Modules): JSONObject?
}
