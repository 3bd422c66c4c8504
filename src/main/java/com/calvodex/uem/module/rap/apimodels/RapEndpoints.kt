/*
 * Holds the relative request paths for the RAP module as compile-time constants. None of them
 * starts with a slash. Some are whole paths and others are single segments that RapAPIModels joins
 * with a resource ID. Several are built from other constants through string templates, which const
 * val allows because the parts are also constants.
 */
package com.calvodex.uem.module.rap.apimodels

object RapEndpoints {

    /* ------ Home screen ------ */
    const val RAP_SEARCH = "tools/rap/search"
    const val FETCH_FILTER = "tools/rap/fetchFilterDetails"


    /* ------ Remote Control ------ */
    const val REMOTE_CTRL_PREREQ = "tools/remoteControl"
    const val FETCH_SETTINGS = "tools/remoteControl/rdsSettings"


    /* ------ Remoteshutdown ------ */
    const val REMOTE_SHUTDOWN_COMPUTERS = "remoteshutdown/computers"
    const val EXECUTE_SHUTDOWN = "tools/shutdown/executeShutdownNow"


    /* ------ Wake-on-LAN ------ */
    const val WAKEUP_NOW = "tools/wol/tasks/executeWakeupNow"


    /* ------ System Manager ------ */
    const val TOOLS_RAP = "tools/rap"
    const val SYSMGR_PREREQ = "tools/systemManager"
    /**
     * This is only the last segment. It is joined as SYSMGR_PREREQ/<resourceID>/initiate.
     */
    const val SYSMGR_INITIATE = "initiate"


    /* ------ Command Prompt Connection ------ */
    const val CMD_PROMPT = "tools/systemManager/commandPrompt"


    /* ------ Others ------ */
    const val LOGGED_ON_USERS = "loggedOnUsers"


    /* ------ Remote Control Connection ------ */
    const val RC_COMPUTERS = "remotecontrol/computers"
    /**
     * Resolves to "remotecontrol/computers/view". The close, check-status, connect and disconnect
     * paths below extend RC_COMPUTERS in the same way.
     */
    const val RC_COMPUTERS_VIEW = "$RC_COMPUTERS/view"
    const val RC_COMPUTERS_CLOSE_VIEWER = "$RC_COMPUTERS/closeViewer"

    const val FAVORITE_COMPUTERS = "tools/rap/favoriteComputers"
    /**
     * Resolves to "tools/rap/liveSessionComputers".
     */
    const val LIVE_COMPUTERS = "$TOOLS_RAP/liveSessionComputers"
    const val LIVE_DEVICES = "$TOOLS_RAP/liveSessionDevices"
    const val RECENT_COMPUTERS = "$TOOLS_RAP/recentComputers"
    const val RECENT_DEVICES = "$TOOLS_RAP/recentDevices"
    const val REMOTE_CONTROL_HISTORY = "remotecontrol/history"
    const val RC_COMPUTERS_CHECK_STATUS = "$RC_COMPUTERS/checkStatus"
    const val RC_COMPUTERS_CONNECT = "$RC_COMPUTERS/connect"
    const val RC_COMPUTERS_DISCONNECT = "$RC_COMPUTERS/disconnect"
}
