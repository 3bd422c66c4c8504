/*
 * Lists the request kinds with the code and isNormal flag written into request JSON.
 */
package com.calvodex.remoteaccessplus.ui.tools.sysmanager.datamodel

enum class RequestCode(val code: Int, val isNormal: Boolean) {
    CMD(4000, true),
    BREAK(4001, false),
    USR_PROMPT(4002, false),
    TERMINATE(0, false)
}
