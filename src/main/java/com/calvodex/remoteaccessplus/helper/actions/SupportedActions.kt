/*
 * Defines the catalogue of remote actions, each constant bundling a numeric id, a name string, an
 * optional API descriptor, resource ids for its icons, title, dialog text and buttons, and flags
 * for extra authentication and criticality. The seven power entries with ids 100 to 106 share the
 * shutdown API model and differ only by operationType. The remote-session entries take their
 * descriptors from LocalEndpoints, and ids 111 to 117 carry no endpoint. Callers holding only a
 * name string map it back to a constant through the companion lookup.
 */
package com.calvodex.remoteaccessplus.helper.actions

import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.helper.api.LocalEndpoints
import com.calvodex.uem.framework.network.Api
import com.calvodex.uem.module.rap.apimodels.RapAPIModels

/**
 * The 10th positional argument is isAdditionalAuthRequired, the 11th isActionCritical and the 12th
 * operationType, so RESTART, with a single trailing true, requires auth but is not critical.
 * actionItemId, actionName, actionEndpoint, actionListIcon and operationType are var, and since
 * each enum constant is one shared instance, reassigning one changes it for every user of that
 * constant. No entry overrides the init success or failure message, so all use the common strings.
 */
enum class SupportedActions(
    var actionItemId: Int,
    var actionName: String,
    var actionEndpoint: Api?,
    var actionListIcon: Int,
    val actionDisplayName: Int,
    val dialogContent: Int,
    val actionIcon: Int,
    val dialogPositiveBtn: Int,
    val dialogNegativeBtn: Int,
    val isAdditionalAuthRequired: Boolean = false,
    val isActionCritical: Boolean = false, var operationType: Int = 0,
    val actionInitSuccessMsg: Int = R.string.action_init_success_msg,
    val actionInitFailureMsg: Int = R.string.action_init_failure_msg
) {
    /**
     * Requires extra auth and is critical; operationType 2 is what sets it apart from the other
     * entries built on the same shutdown model.
     */
    SHUTDOWN(100, "Shutdown", RapAPIModels.getShutdownNowAPIModel(), R.drawable.action_shutdown_list,
        R.string.action_shutdown_display_name, R.string.action_shutdown_dialog_content,
        R.drawable.action_shutdown_list, R.string.action_shutdown_positive_btn,
        R.string.action_common_negative_btn, true, true, 2
    ),
    RESTART(101, "Restart", RapAPIModels.getShutdownNowAPIModel(), R.drawable.action_restart_list,
        R.string.action_restart_display_name, R.string.action_restart_dialog_content,
        R.drawable.action_restart_list, R.string.action_restart_positive_btn,
        R.string.action_common_negative_btn, true, operationType = 3
    ),
    LOG_OFF_CURRENT_USER(102, "Log Off Current User", RapAPIModels.getShutdownNowAPIModel(), R.drawable.action_log_off_current_users_list,
        R.string.action_log_off_current_user_display_name, R.string.action_common_dialog_content ,
        R.drawable.action_log_off_current_users_list, R.string.action_log_off_positive_btn,
        R.string.action_common_negative_btn, true, true, operationType = 1
    ),
    LOG_OFF_ALL_USERS(103, "Log Off All Users", RapAPIModels.getShutdownNowAPIModel(), R.drawable.action_log_off_all_users_list,
        R.string.action_log_off_all_user_display_name, R.string.action_common_dialog_content,
        R.drawable.action_log_off_all_users_list, R.string.action_log_off_positive_btn,
        R.string.action_common_negative_btn, true, true, operationType = 7
    ),
    /**
     * STAND_BY, LOCK and HIBERNATE pass false for auth, leave isActionCritical at false, and
     * differ only by operationType 5, 6 and 4.
     */
    STAND_BY(104, "Standby", RapAPIModels.getShutdownNowAPIModel(), R.drawable.action_standby_list,
        R.string.action_standby_display_name, R.string.action_standby_dialog_content,
        R.drawable.action_standby_list, R.string.action_standby_positive_btn,
        R.string.action_common_negative_btn, false, operationType = 5
    ),
    LOCK(105, "Lock", RapAPIModels.getShutdownNowAPIModel(), R.drawable.action_lock_list,
        R.string.action_lock_display_name, R.string.action_lock_dialog_content,
        R.drawable.action_lock_list, R.string.action_lock_positive_btn,
        R.string.action_common_negative_btn, false, operationType = 6
    ),
    HIBERNATE(106, "Hibernate", RapAPIModels.getShutdownNowAPIModel(), R.drawable.action_hibernate_list,
        R.string.action_hibernate_display_name, R.string.action_hibernate_dialog_content,
        R.drawable.action_hibernate_list, R.string.action_hibernate_positive_btn,
        R.string.action_common_negative_btn, false, operationType = 4
    ),

    /**
     * Uses the wake-on-LAN model and keeps operationType at the default 0, with auth and
     * criticality both false.
     */
    WAKE_ON_LAN(107, "Wake Up Now", RapAPIModels.getWakeOnLanAPIModel(), R.drawable.action_wake_on_lan_list,
        R.string.action_wake_on_lan_display_name, R.string.action_wake_on_lan_dialog_content,
        R.drawable.action_wake_on_lan_list, R.string.action_wake_on_lan_positive_btn,
        R.string.action_common_negative_btn, false
    ),

    /**
     * The LocalEndpoints getter runs once here while the enum initialises, so this constant keeps
     * that one Api object.
     */
    REMOTE_CONTROL(108, "Remote Control", LocalEndpoints.remoteControlEndpoint, R.drawable.action_remote_control_list,
        R.string.action_remote_control_display_name, R.string.action_remote_control_dialog_content,
        R.drawable.action_remote_control_list, R.string.action_connect_positive_btn,
        R.string.action_common_negative_btn, true
    ),

    REMOTE_VIEW(109, "Remote View", LocalEndpoints.remoteViewEndpoint, R.drawable.action_remote_view_list,
        R.string.action_remote_view_display_name, R.string.action_remote_view_dialog_content,
        R.drawable.action_remote_view_list, R.string.action_connect_positive_btn,
        R.string.action_common_negative_btn, true
    ),
    DISCONNECT_REMOTE_VIEW(110, "Disconnect", LocalEndpoints.disconnectEndpoint, R.drawable.action_disconnect_list,
        R.string.action_disconnect_display_name, R.string.action_disconnect_dialog_content,
        R.drawable.action_disconnect_list, R.string.action_disconnect_positive_btn,
        R.string.action_common_negative_btn, true, true
    ),
    /**
     * From here to the end actionEndpoint is null, so anything reading it for these seven entries
     * gets null. The lookup matches the name System Manager, not COMMAND_PROMPT.
     */
    COMMAND_PROMPT(111, "System Manager", null, R.drawable.action_command_prompt_list,
        R.string.action_command_prompt_display_name, R.string.action_command_prompt_dialog_content,
        R.drawable.action_command_prompt_list, R.string.action_common_positive_btn,
        R.string.action_common_negative_btn, true),
    TERMINAL(112, "Terminal", null, R.drawable.action_command_prompt_list,
        R.string.action_terminal_display_name, R.string.action_command_prompt_dialog_content,
        R.drawable.action_command_prompt_list, R.string.action_common_positive_btn,
        R.string.action_common_negative_btn, true),
    INSTALL_AGENT(113, "Install Agent", null, R.drawable.install_agent,
        R.string.action_install_agent_display_name, R.string.action_install_agent_dialog_content,
        R.drawable.install_agent, R.string.action_install_agent_positive_btn,
        R.string.action_common_negative_btn, false),
    UNINSTALL_AGENT(114, "Uninstall Agent", null, R.drawable.uninstall_agent_list_icon,
        R.string.action_uninstall_agent_display_name, R.string.action_uninstall_agent_dialog_content,
        R.drawable.uninstall_agent_list_icon, R.string.action_uninstall_agent_positive_btn,
        R.string.action_common_negative_btn, true),
    REMOVE_AGENT(115, "Remove Agent", null, R.drawable.remove_agent_list_icon,
        R.string.action_remove_agent_display_name, R.string.action_remove_agent_dialog_content,
        R.drawable.remove_agent_list_icon, R.string.action_remove_agent_positive_btn,
        R.string.action_common_negative_btn, true),
    /**
     * Decline and approve reuse their display-name string as the positive button label.
     */
    DEVICE_DECLINE(116, "Decline", null, R.drawable.action_patch_not_approved_list,
        R.string.action_decline_display_name, R.string.action_decline_agent_dialog_content,
        R.drawable.action_patch_not_approved_list, R.string.action_decline_display_name,
        R.string.action_common_negative_btn, true),
    DEVICE_APPROVE(117, "Approve", null, R.drawable.action_patch_approved_list,
        R.string.action_approve_display_name, R.string.action_approve_agent_dialog_content,
        R.drawable.action_patch_approved_list, R.string.action_approve_display_name,
        R.string.action_common_negative_btn, true);

    companion object {

        /**
         * Scans entries in declaration order and returns the first whose actionName equals the
         * argument exactly and case-sensitively; "Wake Up Now" yields WAKE_ON_LAN, while
         * "WAKE_ON_LAN" or "wake up now" match nothing.
         */
        fun getSupportedActionFromActionName(actionName: String) : SupportedActions? {
            for (it in entries) {
                if (actionName == it.actionName) {
                    return it
                }
            }
            // Reached for an empty or unmatched name, so callers get null where valueOf would
            // throw.
            return null
        }
    }
}
