/*
 * Invoking it calls retry on the fragment's wfaComputersAdapter, read at call time.
 */
package com.calvodex.remoteaccessplus.ui.computers

internal class WfaComputersRetryAction(private val fragment: ComputersFragment) : () -> Unit {

    override operator fun invoke() = fragment.wfaComputersAdapter.retry()

}
