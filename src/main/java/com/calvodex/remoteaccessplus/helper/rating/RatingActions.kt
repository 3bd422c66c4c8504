/*
 * User actions that can trigger a rating prompt, each with its own persistence key.
 */
package com.calvodex.remoteaccessplus.helper.rating

enum class RatingActions(val persistenceString: String) {
    CMD_PROMPT("CmdPrompt"),
    REMOTE_CONTROL("RemoteControl"),
    SHUTDOWN("Shutdown"),
    RESTART("Restart")
}
