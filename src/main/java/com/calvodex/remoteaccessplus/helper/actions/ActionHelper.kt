/*
 * Validates and collects the extra fields a user fills in before a remote control or terminal
 * action on a resource. The check methods read the cached RDS settings to decide whether the
 * reason and SDP ticket inputs are required, set or clear the error text on their layouts, and
 * return false on an empty required input. The getters read the same views afterwards: remote
 * control builds a JSON request body, while terminal returns only the chosen user name. All views
 * are looked up by id inside the passed view, and any exception is logged and swallowed.
 */
package com.calvodex.remoteaccessplus.helper.actions

import android.view.View
import android.widget.AutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.helper.log.RAPLogger
import com.calvodex.remoteaccessplus.ui.tools.rds.SettingsCacheUtil
import org.json.JSONObject

internal object ActionHelper {

    private const val TAG = "ActionHelper"

    fun checkIfMandateFieldsAreFilledForRemoteControl(additionalView: View): Boolean {
        // The && stops at the first failure, so while the reason is empty the ticket field is
        // neither checked nor has its error text updated.
        return checkIfReasonBoxIsFilled(additionalView) && checkIfSDPTicketIsFilled(additionalView)
    }

    fun checkIfMandateFieldsAreFilledForTerminal(additionalView: View): Boolean {
        return checkIfUserSelectionFilled(additionalView)
    }

    /**
     * Passes when the settings cache is null or the reason box is hidden; an exception is logged
     * and the check also passes, so a failure here never blocks the action.
     */
    private fun checkIfReasonBoxIsFilled(additionalView: View): Boolean {
        try {
            val rdsSettings = SettingsCacheUtil.rdsSettingsDataCached
            if (rdsSettings?.toShowReasonBox == true) {
                val reasonView = additionalView.findViewById<TextInputLayout>(R.id.reasonView)
                val reasonEditText = additionalView.findViewById<TextInputEditText>(R.id.reasonEditText)
                if (reasonEditText.text.isNullOrBlank()) {
                    reasonView.error = additionalView.context.getString(R.string.action_field_empty_error)
                    return false
                }
                // Clears an error left from an earlier failed attempt.
                reasonView.error = null
            }
        } catch (e: Exception) {
            RAPLogger.error(
                TAG,
                "RemoteControlFieldCheckExceptionReasonBox",
                e
            )
        }
        return true
    }

    /**
     * Follows the reason check for the SDP ticket input, with the same rules for a hidden field
     * and for exceptions.
     */
    private fun checkIfSDPTicketIsFilled(additionalView: View): Boolean {
        try {
            val rdsSettings = SettingsCacheUtil.rdsSettingsDataCached
            if (rdsSettings?.toShowSDPTicketField == true) {
                val sdpTicketView = additionalView.findViewById<TextInputLayout>(R.id.sdpTicket)
                val sdpTicketEditText = additionalView.findViewById<TextInputEditText>(R.id.sdpTicketEditText)
                if (sdpTicketEditText.text.isNullOrBlank()) {
                    sdpTicketView.error = additionalView.context.getString(R.string.action_field_empty_error)
                    return false
                }
                sdpTicketView.error = null
            }
        } catch (e: Exception) {
            RAPLogger.error(
                TAG,
                "RemoteControlFieldCheckExceptionTicketBox",
                e
            )
        }
        return true
    }

    fun getUserFilledFieldsAsJSONForRemoteControl(
        additionalView: View,
        resId: String,
        resourcePlatform: String
    ): JSONObject {
        // resource_id is added before the try block, so it is present even when a lookup throws
        // and the later fields are skipped.
        val requestJSON = JSONObject()
        requestJSON.put("resource_id", resId)
        try {
            val reasonEditText = additionalView.findViewById<TextInputEditText>(R.id.reasonEditText)
            // A field is sent only when the cached settings show it and it holds non-blank text; a
            // blank input leaves the key out rather than sending an empty string.
            if (SettingsCacheUtil.rdsSettingsDataCached?.toShowReasonBox == true) {
                if (reasonEditText.text.isNullOrBlank().not()) {
                    requestJSON.put("reason", reasonEditText.text.toString())
                }
            }

            val sdpTicketEditText = additionalView.findViewById<TextInputEditText>(R.id.sdpTicketEditText)
            if (SettingsCacheUtil.rdsSettingsDataCached?.toShowSDPTicketField == true) {
                if (sdpTicketEditText.text.isNullOrBlank().not()) {
                    requestJSON.put("sdp_ticket_id", sdpTicketEditText.text.toString())
                }
            }

            val autoCompleteTextView =
                additionalView.findViewById<AutoCompleteTextView>(R.id.selectUserAutoComplete)
            if (autoCompleteTextView.text.isNullOrBlank().not()) {
                // Once a user is typed, shadow_user is always sent: the name for a windows
                // resource whose entry is not "system" in any case, otherwise an empty string. For
                // example windows with "Admin" sends "Admin", windows with "SYSTEM" sends "", and
                // a non-windows resource sends "" for any name.
                var selectedUser = ""
                if (resourcePlatform.equals("windows", true) && autoCompleteTextView.text.toString()
                        .equals("system", true).not()
                ) {
                    selectedUser = autoCompleteTextView.text.toString()
                }
                requestJSON.put("shadow_user", selectedUser)
            }
        } catch (e: Exception) {
            RAPLogger.error(TAG, "RemoteControlGetUserFilledFields", e)
        }
        return requestJSON
    }

    /**
     * Unlike the remote control checks, this does not consult the settings cache, so a user
     * selection is always required for terminal.
     */
    private fun checkIfUserSelectionFilled(additionalView: View): Boolean {
        try {
            val autoCompleteTextView =
                additionalView.findViewById<AutoCompleteTextView>(R.id.selectUserAutoComplete)
            val selectUserLayout = additionalView.findViewById<TextInputLayout>(R.id.selectUser)
            if (autoCompleteTextView.text.isNullOrBlank()) {
                selectUserLayout.error = additionalView.context.getString(R.string.action_field_empty_error)
                return false
            }
            selectUserLayout.error = null
        } catch (e: Exception) {
            RAPLogger.error(TAG, "TerminalFieldCheckExceptionReasonBox", e)
        }
        return true
    }

    fun getUserFieldsAsJSONForTerminal(
        additionalView: View,
        resourcePlatform: String,
        defaultUser: String = ""
    ): String {
        // defaultUser is returned unchanged when the field is blank or a lookup throws.
        var selectedUser = defaultUser
        try {
            val autoCompleteTextView =
                additionalView.findViewById<AutoCompleteTextView>(R.id.selectUserAutoComplete)
            if (autoCompleteTextView.text.isNullOrBlank().not()) {
                selectedUser = ""
                // The typed name is kept unless the resource is windows and the entry is "system":
                // linux with "system" returns "system", windows with "System" returns "".
                if (resourcePlatform.equals("windows", true).not() || autoCompleteTextView.text.toString()
                        .equals("system", true).not()
                ) {
                    selectedUser = autoCompleteTextView.text.toString()
                }
            }
        } catch (e: Exception) {
            RAPLogger.error(TAG, "TerminalFieldCheckExceptionReasonBox", e)
        }
        return selectedUser
    }


}
