/*
 * Turns a chosen remote power action (shutdown, restart, hibernate, standby or lock) or a
 * wake-on-LAN request into a call to buildConfirmationDialog for a set of resource ids. For each
 * handled action it loads the localized words for "computer" and "computers", records a request
 * event, and builds a question from the action label and the id count. The same path string is
 * passed twice with the key "resource_ids", along with a PostActionHandler that logs a success or
 * failure event when buildConfirmationDialog reports back. Shutdown and restart successes also
 * trigger the in-app rating check.
 */
package com.calvodex.desktopcentral.tools

import android.app.Activity
import android.content.Context
import com.calvodex.desktopcentral.Common.Data.Enums
import com.calvodex.desktopcentral.Common.Data.Enums.ToolsAction
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Interfaces.PostActionHandler
import com.calvodex.desktopcentral.Common.Utilities
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.Patch.PostActionBuilder.buildConfirmationDialog
import com.calvodex.remoteaccessplus.R
import com.zoho.zanalytics.ZAEvents
import java.util.HashSet
import java.util.Locale
import org.json.JSONObject

/**
 * Stateless singleton: nothing is kept between calls, so each call builds its own strings and
 * handler.
 */
object ToolsActionClass {

    /**
     * The Activity is passed to buildConfirmationDialog and, in the shutdown and restart handlers,
     * to Utilities.checkAndShowInAppRating.
     */
    fun onToolsAction(context: Activity, action: ToolsAction, resIDs: HashSet<String>) {
        // Both words are lowercased with the device's default locale so they read correctly
        // mid-sentence in the prompt. Both are fetched before the branch, even though each prompt
        // uses only one.
        val computerText = context.getString(R.string.dc_mobileapp_common_computer).lowercase(Locale.getDefault())
        val computersText = context.getString(R.string.dc_mobileapp_common_computers).lowercase(Locale.getDefault())
        // Only SHUTDOWN, RESTART, HIBERNATE, STANDBY and LOCK are handled. Any other ToolsAction
        // falls into the empty else branch, so nothing is tracked or passed on.
        when(action) {
            ToolsAction.SHUTDOWN -> {
                val actionText = context.getString(ToolsAction.SHUTDOWN.resId)
                // The request event is recorded as soon as the action is chosen, before any
                // confirmation or result, so it counts attempts rather than completed actions.
                TrackingService.addEvent(ZAEvents.remote_shutdown.shutdown)
                // The plural word is used only when there is more than one id. With three ids the
                // prompt is actionText, "3", the plural word and "?". One id, or an empty set,
                // takes the singular word, so an empty set yields a count of 0 with the singular
                // word.
                buildConfirmationDialog(context, resIDs, "remoteshutdown/computers/shutdown", "$actionText ${resIDs.size} ${if(resIDs.size > 1) "$computersText?" else "$computerText?"}", "remoteshutdown/computers/shutdown", "resource_ids", object : PostActionHandler {
                    override fun onSuccess(json: JSONObject) {
                        TrackingService.addEvent(ZAEvents.Tools.Shutdown_Success)
                        // Only shutdown and restart successes feed the rating check, each with its
                        // own InAppRatingActions value. Hibernate, standby, lock and wake-on-LAN
                        // successes only log an event.
                        Utilities.checkAndShowInAppRating(context, Enums.InAppRatingActions.RemoteShutdown)
                    }

                    override fun onError(error: ErrorObject) {
                        // Failure events carry the raw error and its message under the keys
                        // "actual_error" and "error_message". Every branch uses the same pair of
                        // keys.
                        val map = hashMapOf<String, String>()
                        map["actual_error"] = error.actualError
                        map["error_message"] = error.message!!
                        TrackingService.addEvent(ZAEvents.Tools.Shutdown_Failure, map)
                    }

                })
            }
            ToolsAction.RESTART -> {
                val actionText = context.getString(ToolsAction.RESTART.resId)
                TrackingService.addEvent(ZAEvents.remote_shutdown.restart)
                buildConfirmationDialog(context, resIDs, "remoteshutdown/computers/restart", "$actionText ${resIDs.size} ${if(resIDs.size > 1) "$computersText?" else "$computerText?"}", "remoteshutdown/computers/restart", "resource_ids", object : PostActionHandler {
                    override fun onSuccess(json: JSONObject) {
                        TrackingService.addEvent(ZAEvents.Tools.Restart_Success)
                        Utilities.checkAndShowInAppRating(context, Enums.InAppRatingActions.Restart)
                    }

                    override fun onError(error: ErrorObject) {
                        val map = hashMapOf<String, String>()
                        map["actual_error"] = error.actualError
                        map["error_message"] = error.message!!
                        TrackingService.addEvent(ZAEvents.Tools.Restart_Failure, map)
                    }
                })
            }
            ToolsAction.HIBERNATE -> {
                val actionText = context.getString(ToolsAction.HIBERNATE.resId)
                TrackingService.addEvent(ZAEvents.remote_shutdown.hibernate)
                buildConfirmationDialog(context, resIDs, "remoteshutdown/computers/hibernate", "$actionText ${resIDs.size} ${if(resIDs.size > 1) "$computersText?" else "$computerText?"}", "remoteshutdown/computers/hibernate", "resource_ids", object : PostActionHandler {
                    override fun onSuccess(json: JSONObject) {
                        TrackingService.addEvent(ZAEvents.Tools.Hibernate_Success)
                    }

                    override fun onError(error: ErrorObject) {
                        val map = hashMapOf<String, String>()
                        map["actual_error"] = error.actualError
                        map["error_message"] = error.message!!
                        TrackingService.addEvent(ZAEvents.Tools.Hibernate_Failure, map)
                    }
                })
            }
            ToolsAction.STANDBY -> {
                val actionText = context.getString(ToolsAction.STANDBY.resId)
                TrackingService.addEvent(ZAEvents.remote_shutdown.stand_by)
                buildConfirmationDialog(context, resIDs, "remoteshutdown/computers/standby", "$actionText ${resIDs.size} ${if(resIDs.size > 1) "$computersText?" else "$computerText?"}", "remoteshutdown/computers/standby", "resource_ids", object : PostActionHandler {
                    override fun onSuccess(json: JSONObject) {
                        TrackingService.addEvent(ZAEvents.Tools.StandBy_Success)
                    }

                    override fun onError(error: ErrorObject) {
                        val map = hashMapOf<String, String>()
                        map["actual_error"] = error.actualError
                        map["error_message"] = error.message!!
                        TrackingService.addEvent(ZAEvents.Tools.StandBy_Failure, map)
                    }
                })
            }
            ToolsAction.LOCK -> {
                val actionText = context.getString(ToolsAction.LOCK.resId)
                TrackingService.addEvent(ZAEvents.remote_shutdown.lock)
                buildConfirmationDialog(context, resIDs, "remoteshutdown/computers/lock", "$actionText ${resIDs.size} ${if(resIDs.size > 1) "$computersText?" else "$computerText?"}", "remoteshutdown/computers/lock", "resource_ids", object : PostActionHandler {
                    override fun onSuccess(json: JSONObject) {
                        TrackingService.addEvent(ZAEvents.Tools.Lock_Success)
                    }

                    override fun onError(error: ErrorObject) {
                        val map = hashMapOf<String, String>()
                        map["actual_error"] = error.actualError
                        map["error_message"] = error.message!!
                        TrackingService.addEvent(ZAEvents.Tools.Lock_Failure, map)
                    }
                })
            }
            else -> {}
        }
    }

    /**
     * Follows the same steps as onToolsAction but with its own label, the
     * "wakeonlan/computers/wake" path and wake-on-LAN events. It accepts any Context because no
     * rating check is made.
     */
    fun onWolAction(context: Context, resIDs: HashSet<String>) {
        val actionText = context.getString(R.string.dc_mobileapp_wol)
        val computerText = context.getString(R.string.dc_mobileapp_common_computer).lowercase(Locale.getDefault())
        val computersText = context.getString(R.string.dc_mobileapp_common_computers).lowercase(Locale.getDefault())
        TrackingService.addEvent(ZAEvents.wake_on_lan.wake_on_lan)
        // Uses the same singular/plural rule as onToolsAction: more than one id gives the plural
        // word, otherwise the singular.
        buildConfirmationDialog(context, resIDs, "wakeonlan/computers/wake", "$actionText ${resIDs.size} ${if(resIDs.size > 1) "$computersText?" else "$computerText?"}", "wakeonlan/computers/wake", "resource_ids", object : PostActionHandler {
            override fun onSuccess(json: JSONObject) {
                TrackingService.addEvent(ZAEvents.Tools.WakeOnLan_Success)
            }

            // Failure logging mirrors the power actions, but records the wake-on-LAN failure
            // event.
            override fun onError(error: ErrorObject) {
                val map = hashMapOf<String, String>()
                map["actual_error"] = error.actualError
                map["error_message"] = error.message!!
                TrackingService.addEvent(ZAEvents.Tools.WakeOnLan_Failure, map)
            }
        })
    }
}
