/*
 * Event names for hibernate, lock, standby, shutdown, restart, logging off the current user or all
 * users, and Wake-on-LAN. Each action has three strings: one for starting it, one for success and
 * one for failure.
 */
package com.calvodex.remoteaccessplus.helper.tracking

object ToolsEvents {

    const val HIBERNATE_INITIATED = "Hibernate_Initiated"

    const val HIBERNATE_SUCCESS = "Hibernate_Success"

    const val HIBERNATE_FAILURE = "Hibernate_Failure"

    const val LOCK_INITIATED = "Lock_Initiated"

    const val LOCK_SUCCESS = "Lock_Success"

    const val LOCK_FAILURE = "Lock_Failure"

    /**
     * The string spells the action as StandBy, with a capital B, unlike the constant name.
     */
    const val STANDBY_INITIATED = "StandBy_Initiated"

    const val STANDBY_SUCCESS = "StandBy_Success"

    const val STANDBY_FAILURE = "StandBy_Failure"

    const val SHUTDOWN_INITIATED = "Shutdown_Initiated"

    const val SHUTDOWN_SUCCESS = "Shutdown_Success"

    const val SHUTDOWN_FAILURE = "Shutdown_Failure"

    const val RESTART_INITIATED = "Restart_Initiated"

    const val RESTART_SUCCESS = "Restart_Success"

    const val RESTART_FAILURE = "Restart_Failure"

    const val LOG_OFF_CURRENT_USER_INITIATED = "Log_Off_Current_User_Initiated"

    const val LOG_OFF_CURRENT_USER_SUCCESS = "Log_Off_Current_User_Success"

    /**
     * Both log-off failure strings end in _Failed rather than _Failure, so anything that matches
     * failure events by suffix has to allow both.
     */
    const val LOG_OFF_CURRENT_USER_FAILED = "Log_Off_Current_User_Failed"

    const val LOG_OFF_ALL_USER_INITIATED = "Log_Off_All_User_Initiated"

    const val LOG_OFF_ALL_USER_SUCCESS = "Log_Off_All_User_Success"

    const val LOG_OFF_ALL_USER_FAILED = "Log_Off_All_User_Failed"

    const val WAKE_ON_LAN_INITIATED = "WakeOnLan_Initiated"

    const val WAKE_ON_LAN_SUCCESS = "WakeOnLan_Success"

    const val WAKE_ON_LAN_FAILURE = "WakeOnLan_Failure"
}
