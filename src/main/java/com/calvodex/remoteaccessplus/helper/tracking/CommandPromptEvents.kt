/*
 * String constants for command prompt outcomes: socket connection success or failure, the user
 * confirming a forced exit of other users or of the system, and a deliberate exit.
 */
package com.calvodex.remoteaccessplus.helper.tracking

object CommandPromptEvents {

    const val COMMAND_PROMPT_SOCKET_CONNECTION_SUCCESS = "Command_Prompt_Socket_Connection_Success"
    const val COMMAND_PROMPT_SOCKET_CONNECTION_FAILED = "Command_Prompt_Socket_Connection_Failed"
    const val USER_CONFIRMATION_FORCE_EXIT_OTHER_USERS =
        "User_Confirmation_Force_Exit_Other_Users"
    const val USER_CONFIRMATION_FORCE_EXIT_SYSTEM = "User_Confirmation_Force_Exit_System"
    const val COMMAND_PROMPT_EXITED_ON_PURPOSE = "Command_Prompt_Exited_On_Purpose"
}
