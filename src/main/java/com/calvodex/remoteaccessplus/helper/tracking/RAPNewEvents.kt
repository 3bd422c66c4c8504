/*
 * String constants for device actions and listings. They cover actions list fetch results,
 * initiated/success/failed triples for each agent or session action, computer list and detail
 * fetch results, and API error and addon user type values. Approve, decline, uninstall, remove and
 * install report plain success or failure. Disconnect, remote control, remote view, terminal and
 * command prompt include API in their result values. Each error value pairs an API (action,
 * computer or detail) and its code with one of four addon user types.
 */
package com.calvodex.remoteaccessplus.helper.tracking

object RAPNewEvents {

    // Actions
    const val ACTIONS_LIST_FETCH_SUCCESS = "Actions_List_Fetch_Success"
    /**
     * The actions list has fetch success, fetch failed and empty values.
     */
    const val ACTIONS_LIST_FETCH_FAILED = "Actions_List_Fetch_Failed"
    const val ACTIONS_LIST_EMPTY = "Actions_List_Empty"


    /**
     * Approve and decline each have initiated, success and failed values without API in the name.
     */
    const val APPROVE_AGENT_INITIATED = "Approve_Agent_Initiated"
    const val APPROVE_AGENT_SUCCESS = "Approve_Agent_Success"
    const val APPROVE_AGENT_FAILED = "Approve_Agent_Failed"

    const val DECLINE_AGENT_INITIATED = "Decline_Agent_Initiated"
    const val DECLINE_AGENT_SUCCESS = "Decline_Agent_Success"
    const val DECLINE_AGENT_FAILED = "Decline_Agent_Failed"

    /**
     * From disconnect through command prompt, result values read API_Success and API_Failed.
     */
    const val DISCONNECT_INITIATED = "Disconnect_Initiated"
    const val DISCONNECT_API_SUCCESS = "Disconnect_API_Success"
    const val DISCONNECT_API_FAILED = "Disconnect_API_Failed"


    const val REMOTE_CONTROL_INITIATED = "Remote_Control_Initiated"
    const val REMOTE_CONTROL_API_SUCCESS = "Remote_Control_API_Success"
    const val REMOTE_CONTROL_API_FAILED = "Remote_Control_API_Failed"

    const val REMOTE_VIEW_INITIATED = "Remote_View_Initiated"
    const val REMOTE_VIEW_API_SUCCESS = "Remote_View_API_Success"
    const val REMOTE_VIEW_API_FAILED = "Remote_View_API_Failed"

    const val TERMINAL_INITIATED = "Terminal_Initiated"
    const val TERMINAL_API_SUCCESS = "Terminal_API_Success"
    const val TERMINAL_API_FAILED = "Terminal_API_Failed"
    const val COMMAND_PROMPT_INITIATED = "Command_Prompt_Initiated"
    const val COMMAND_PROMPT_API_SUCCESS = "Command_Prompt_API_Success"
    const val COMMAND_PROMPT_API_FAILED = "Command_Prompt_API_Failed"

    /**
     * Uninstall, remove and install return to plain success and failed values.
     */
    const val UNINSTALL_AGENT_INITIATED = "Uninstall_Agent_Initiated"
    const val UNINSTALL_AGENT_SUCCESS = "Uninstall_Agent_Success"
    const val UNINSTALL_AGENT_FAILED = "Uninstall_Agent_Failed"

    const val REMOVE_AGENT_INITIATED = "Remove_Agent_Initiated"
    const val REMOVE_AGENT_SUCCESS = "Remove_Agent_Success"
    const val REMOVE_AGENT_FAILED = "Remove_Agent_Failed"

    const val INSTALL_AGENT_INITIATED = "Install_Agent_Initiated"
    const val INSTALL_AGENT_SUCCESS = "Install_Agent_Success"
    const val INSTALL_AGENT_FAILED = "Install_Agent_Failed"


    // Computer List
    const val COMPUTER_LIST_FETCH_SUCCESS = "Computer_List_Fetch_Success"
    /**
     * Like the actions list, the computer list has success, failed and empty values.
     */
    const val COMPUTER_LIST_FETCH_FAILED = "Computer_List_Fetch_Failed"
    const val COMPUTER_LIST_EMPTY = "Computer_List_Empty"

    // Computer Details
    const val COMPUTER_DETAILS_FETCH_SUCCESS = "Computer_Details_Fetch_Success"
    /**
     * Computer details have success and failed values but no empty value.
     */
    const val COMPUTER_DETAILS_FETCH_FAILED = "Computer_Details_Fetch_Failed"

    // History Details
    const val HISTORY_DETAILS_FETCH_SUCCESS = "History_Details_Fetch_Success"

    // API Error Tracking Constants
    // 401 Error Tracking Constants (Unauthorized)
    const val ACTION_API_401_ERR_RDS_ONLY_USER = "Action_API_401_Err_Rds_Only_User"
    /**
     * Computer list errors use code 1010, while action and detail errors use 401.
     */
    const val COMP_API_1010_ERR_RDS_ONLY_USER = "Comp_API_1010_Err_Rds_Only_User"
    const val DETAIL_API_401_ERR_RDS_ONLY_USER = "Detail_API_401_Err_Rds_Only_User"

    const val ACTION_API_401_ERR_SOM_ONLY_USER = "Action_API_401_Err_Som_Only_User"
    const val COMP_API_1010_ERR_SOM_ONLY_USER = "Comp_API_1010_Err_Som_Only_User"
    const val DETAIL_API_401_ERR_SOM_ONLY_USER = "Detail_API_401_Err_Som_Only_User"

    const val ACTION_API_401_ERR_TOOLS_ONLY_USER = "Action_API_401_Err_Tools_Only_User"
    const val COMP_API_1010_ERR_TOOLS_ONLY_USER = "Comp_API_1010_Err_Tools_Only_User"
    const val DETAIL_API_401_ERR_TOOLS_ONLY_USER = "Detail_API_401_Err_Tools_Only_User"

    /**
     * Names and values of this fourth user type are long enough to be split across two lines; the
     * value is still a single string.
     */
    const val ACTION_API_401_ERR_TOOLS_AND_RDS_WO_SOM_USER =
        "Action_API_401_Err_Tools_And_Rds_wo_Som_User"
    const val COMP_API_1010_ERR_TOOLS_AND_RDS_WO_SOM_USER =
        "Comp_API_1010_Err_Tools_And_Rds_wo_Som_User"
    const val DETAIL_API_401_ERR_TOOLS_AND_RDS_WO_SOM_USER =
        "Detail_API_401_Err_Tools_And_Rds_wo_Som_User"


    // Addon Type Tracking Constants
    const val RDS_ONLY_USER = "Rds_Only_User"
    /**
     * Each value equals the suffix shared by its three error values; for example, Som_Only_User
     * ends Action_API_401_Err_Som_Only_User, Comp_API_1010_Err_Som_Only_User and
     * Detail_API_401_Err_Som_Only_User.
     */
    const val SOM_ONLY_USER = "Som_Only_User"
    const val TOOLS_ONLY_USER = "Tools_Only_User"
    const val TOOLS_AND_RDS_WO_SOM_USER = "Tools_And_Rds_wo_Som_User"
}
