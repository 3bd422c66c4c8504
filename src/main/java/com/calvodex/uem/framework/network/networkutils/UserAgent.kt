package com.calvodex.uem.framework.network.networkutils

import com.calvodex.uem.framework.sharedmodule.getUserAgent
import com.calvodex.uem.framework.sharedmodule.setUserAgent as setSharedUserAgent

object UserAgent {
    /**
     * Called with no argument, this stores the current shared user agent again.
     */
    fun setUserAgent(newUserAgent: String = getUserAgent()) {
        setSharedUserAgent(newUserAgent)
    }
}
