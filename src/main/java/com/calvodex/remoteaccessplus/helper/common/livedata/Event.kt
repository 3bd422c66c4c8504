package com.calvodex.remoteaccessplus.helper.common.livedata

/**
 * Used as event wrapper to be used in liveData.
 */
open class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    /**
     * Returns the content on the first call only; every later call returns null, so a single event
     * is acted on once.
     */
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    /**
     * Returns the content whether or not it was handled, and does not mark it as handled.
     */
    fun peekContent(): T = content
}
