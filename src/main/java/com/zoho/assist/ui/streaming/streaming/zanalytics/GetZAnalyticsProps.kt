/*
 * Builds fresh string-to-string property maps stamped with the current time in epoch milliseconds,
 * and the session variants add extra keys on top of that base.
 */
package com.zoho.assist.ui.streaming.streaming.zanalytics

fun getBaseProps(): HashMap<String, String>{
    val props = HashMap<String, String>()
    props["timestamp"] = System.currentTimeMillis().toString()
    return props
}

fun getBaseSessionProps(sessionKey: String): HashMap<String, String>{
    val props = HashMap<String, String>()
    props["timestamp"] = System.currentTimeMillis().toString()
    props["sessionKey"] = sessionKey
    return props
}

fun getURSCloseProps(sessionKey: String, backPressed: String): HashMap<String, String>{
    // The result holds three keys: timestamp, sessionKey and backpressed.
    val props = getBaseSessionProps(sessionKey)
    props["backpressed"] = backPressed
    return props
}
