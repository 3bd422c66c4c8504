/*
 * Group names under which analytics events are filed; each constant is passed as the group
 * argument alongside an event name when an event is added.
 */
package com.calvodex.remoteaccessplus.helper.tracking

/**
 * Class to hold event group names.
 */
object ZAGroup {

    /**
     * Group for QR login events.
     */
    const val QR_LOGIN = "QR_Login"

    const val SESSION = "Session"

    const val DEMO = "Demo"

    const val DEVICES = "Devices"

    const val IN_APP_RATING = "In_App_Rating"

    const val IN_APP_UPDATE = "In_App_Update"

    /**
     * The first app-open event and the first-login events, including the cloud and OP variants,
     * are all filed under this one group.
     */
    const val FIRST_TIME = "First_time_app_open_and_login"

    /**
     * Groups the trial, free, professional, standard and unknown license events.
     */
    const val USER_LICENSE_TRACKING = "User_License_Tracking"

    const val COMMAND_PROMPT = "Command_Prompt"

    const val ADDITIONAL_AUTH = "Additional_Authentication"

    const val PERMISSION = "Permission"

    const val APP_LOCK = "App_Lock"

    const val RAP_NEW = "RAP_New"

    const val TOOLS = "Tools"

    const val SGS = "SGS"

    const val SETTINGS = "Settings"

    const val LOGIN_TRACKING = "Login_Tracking"

    const val SOM_ACTION = "SOM_Action"

    const val KEY_MIGRATION = "Key_migration"

    const val SCREEN_NAVIGATION = "Screen_Navigation"

    const val AGENT_UNINSTALL_OTP = "Agent_Uninstall_OTP"

    const val REMOTE_CONTROL = "Remote_Control"

    const val MIGRATION: String = "Migration"
}
