/*
 * Holds one suggested command and the description shown in its tooltip.
 */
package com.calvodex.remoteaccessplus.ui.tools.sysmanager.datamodel

class CmdSuggestion(val cmd: String, val desc: String)
