/*
 * Invoking it calls retry on the fragment's computersAdapter, read at call time.
 */
package com.calvodex.remoteaccessplus.ui.computers

internal class ComputersRetryAction(fragment: ComputersFragment) : () -> Unit {

    private val fragment = fragment

    override operator fun invoke() = fragment.computersAdapter.retry()


}
