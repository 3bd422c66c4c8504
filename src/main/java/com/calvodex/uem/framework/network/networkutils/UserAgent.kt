/*
 * Overwrites the shared userAgent value; with no argument it reassigns its current value.
 */
package com.calvodex.uem.framework.network.networkutils

import com.calvodex.uem.framework.sharedmodule.userAgent

object UserAgent {
    fun setUserAgent(newUserAgent: String = userAgent) {
        userAgent = newUserAgent
    }
}
