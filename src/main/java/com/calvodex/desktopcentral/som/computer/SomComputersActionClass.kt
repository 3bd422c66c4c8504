/*
 * Runs three bulk actions on managed computers, install agent, uninstall agent and remove
 * computer, each for a set of resource ids. Every action first shows a confirmation dialog whose
 * title names the action and the count. Install sends its request straight from the OK button,
 * while uninstall and remove go through an extra authentication prompt and record its outcome
 * before sending. sendMessage posts the ids to the action's endpoint and logs a success or failure
 * analytics event chosen by matching the URL text. Nothing is returned to the caller; outcomes are
 * only tracked.
 */
package com.calvodex.desktopcentral.som.computer

import android.content.Context
import com.calvodex.desktopcentral.Common.AlertDialogView
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.Security.AuthResponse
import com.calvodex.desktopcentral.Common.Security.AuthUtil
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.remoteaccessplus.R
import com.zoho.zanalytics.ZAEvents
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

object SomComputersActionClass {

    @JvmStatic
    fun installAgent(context: Context, resourceIds: HashSet<String>) {
        // Title example: with three ids it reads the install string, " 3 ", the plural agents
        // string and "?"; with one id the singular agent string is used. An empty set gives a
        // count of 0 with the singular form, because only counts above 1 pick the plural.
        val title = context.getString(R.string.dc_mobileapp_som_comp_install) + " " + (resourceIds.size) + " " + context.getString(if (resourceIds.count() > 1) R.string.dc_mobileapp_som_agents else R.string.dc_mobileapp_som_agent) + "?"
        AlertDialogView.DcAlertDialog(context).apply {
            setTitle(title)
            setNegativeButton(context.getString(R.string.dc_mobileapp_common_cancel)) { dialog, _ -> dialog.cancel() }
            // Install agent calls sendMessage with no extra authentication step, unlike uninstall
            // and remove below.
            setPositiveButton(context.getString(R.string.dc_mobileapp_ok)) { _, _ -> sendMessage("som/computers/installagent", resourceIds, context) }
            setCancelable(true)
            show()
        }
    }

    @JvmStatic
    fun uninstallAgent(context: Context, resourceIds: HashSet<String>) {
        val title = context.getString(R.string.dc_mobileapp_som_comp_uninstall) + " " + (resourceIds.size) + " " + context.getString(if (resourceIds.count() > 1) R.string.dc_mobileapp_som_agents else R.string.dc_mobileapp_som_agent) + "?"
        AlertDialogView.DcAlertDialog(context).apply {
            setTitle(title)
            setNegativeButton(context.getString(R.string.dc_mobileapp_common_cancel)) { dialog, _ -> dialog.cancel() }
            setPositiveButton(context.getString(R.string.dc_mobileapp_ok)) { _, _ ->
                AuthUtil.authenticationPrompt(context, object : AuthResponse {
                    override fun success() {
                        checkAndUpdateAuthTracking("/uninstallagent", true, "")
                        sendMessage("som/computers/uninstallagent", resourceIds, context)
                    }

                    override fun error(error: String?) {
                        checkAndUpdateAuthTracking("/uninstallagent", false, error)
                        AuthUtil.handleUserCancelError(error, context, this)
                    }
                })
            }
            setCancelable(true)
            show()
        }
    }

    @JvmStatic
    fun removeComputer(context: Context, resourceIds: HashSet<String>) {
        // Unlike the agent titles, the computer noun is lowercased with the device's default
        // locale, so one id gives the remove string, " 1 ", the lowercased singular computer
        // string and "?".
        val title = context.getString(R.string.dc_mobileapp_som_comp_remove) + " " + (resourceIds.size) + " " + (if (resourceIds.count() > 1) context.getString(R.string.dc_mobileapp_common_computers).lowercase(Locale.getDefault()) else context.getString(R.string.dc_mobileapp_common_computer).lowercase(Locale.getDefault())) + "?"
        AlertDialogView.DcAlertDialog(context).apply {
            setTitle(title)
            setNegativeButton(context.getString(R.string.dc_mobileapp_common_cancel)) { dialog, _ -> dialog.cancel() }
            setPositiveButton(context.getString(R.string.dc_mobileapp_ok)) { _, _ ->
                AuthUtil.authenticationPrompt(context, object : AuthResponse {
                    override fun success() {
                        checkAndUpdateAuthTracking("/removecomputer", true, "")
                        sendMessage("som/computers/removecomputer", resourceIds, context)
                    }

                    override fun error(error: String?) {
                        checkAndUpdateAuthTracking("/removecomputer", false, error)
                        AuthUtil.handleUserCancelError(error, context, this)
                    }
                })
            }
            setCancelable(true)
            show()
        }
    }

    /**
     * Builds the body {"resourceids": [...]} from the set; HashSet has no defined iteration order,
     * so the ids may appear in any order in the array.
     */
    private fun sendMessage(url: String, resourceIds: HashSet<String>, context: Context) {
        val message = JSONObject()
        val resourceArray = JSONArray()
        for (id in resourceIds) {
            resourceArray.put(id)
        }
        // The catch only prints the stack trace and the request is still sent, with message left
        // without the ids if put fails.
        try {
            message.put("resourceids", resourceArray)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        NetworkConnection.getInstance(context).sendRequestPost(object : API {
            override fun success(json: JSONObject) {
                // uninstallagent is tested before installagent because
                // "som/computers/uninstallagent" also contains the text "installagent"; swapping
                // the two checks would log uninstall results as install events.
                if (url.contains("uninstallagent")) {
                    TrackingService.addEvent(ZAEvents.som_computers.uninstall_agent_success)
                } else if (url.contains("installagent")) {
                    TrackingService.addEvent(ZAEvents.som_computers.install_agent_success)
                } else if (url.contains("removecomputer")) {
                    TrackingService.addEvent(ZAEvents.som_computers.remove_agent_success)
                }
            }

            // Failure events attach the error message and the actual error under fixed keys, and
            // the when below keeps the same uninstall-before-install order, since it takes the
            // first branch that matches.
            override fun error(errorObject: ErrorObject) {
                val zaErrorData = HashMap<String, String>()
                zaErrorData["error message"] = errorObject.message
                zaErrorData["actual error"] = errorObject.actualError
                when {
                    url.contains("uninstallagent") -> TrackingService.addEvent(ZAEvents.som_computers.uninstall_agent_failure, zaErrorData)
                    url.contains("installagent") -> TrackingService.addEvent(ZAEvents.som_computers.install_agent_failure, zaErrorData)
                    url.contains("removecomputer") -> TrackingService.addEvent(ZAEvents.som_computers.remove_agent_failure, zaErrorData)
                }
            }
        }, url, message)
    }

    /**
     * Maps an action path and the authentication outcome to one of the additional-authentication
     * events; a path that matches no branch records nothing.
     */
    private fun checkAndUpdateAuthTracking(url: String, isAuthSuccess: Boolean, error: String?) {
        val zaErrorData = HashMap<String, String>()
        // On failure with a null error, the failed event is still sent, but with an empty map;
        // success events carry no data at all.
        if (!isAuthSuccess && error != null) {
            zaErrorData.put("actual_error", error)
        }
        when (url) {
            "/uninstallagent" -> {
                if (isAuthSuccess) {
                    TrackingService.addEvent(ZAEvents.Additional_Authentication.Uninstall_Agent_Additional_Authentication_Success)
                } else {
                    TrackingService.addEvent(ZAEvents.Additional_Authentication.Uninstall_Agent_Additional_Authentication_Failed, zaErrorData)
                }
            }
            "/installagent" -> {
                if (isAuthSuccess) {
                    TrackingService.addEvent(ZAEvents.Additional_Authentication.Install_Agent_Additional_Authentication_Success)
                } else {
                    TrackingService.addEvent(ZAEvents.Additional_Authentication.Install_Agent_Additional_Authentication_Failed, zaErrorData)
                }
            }
            "/removecomputer" -> {
                if (isAuthSuccess) {
                    TrackingService.addEvent(ZAEvents.Additional_Authentication.Remove_Agent_Additional_Authentication_Success)
                } else {
                    TrackingService.addEvent(ZAEvents.Additional_Authentication.Remove_Agent_Additional_Authentication_Failed, zaErrorData)
                }
            }
        }
    }
}
