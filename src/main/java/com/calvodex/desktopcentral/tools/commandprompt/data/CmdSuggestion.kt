/*
 * Pairs a command string with its text description for suggestions.
 */
package com.calvodex.desktopcentral.tools.commandprompt.data

class CmdSuggestion(val cmd: String, val desc: String)
