package com.calvodex.remoteaccessplus.ui.computers

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(
    private val function: (T?) -> Unit
) : Observer<T>, FunctionAdapter {

    override val functionDelegate: Function<*>
        get() = function

    override fun onChanged(t: T?) {
        function(t)
    }

    /**
     * Two wrappers around the same function are equal, so removing an observer finds one
     * registered with another wrapper.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && (functionDelegate == other.functionDelegate)

    /**
     * Hashes the same function used by equals, keeping both consistent.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()

}
