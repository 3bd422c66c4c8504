/*
 * Adapts a Kotlin function into a LiveData Observer and forwards each changed value to it.
 * Equality and hash code come from the wrapped function, so two wrappers around the same function
 * count as one observer.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class OnPremiseLoginObserver<T: Any>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        function(value)
    }

    /**
     * Another observer is equal to this one only when it is also a FunctionAdapter whose delegate
     * equals this one's, which keeps equals consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
