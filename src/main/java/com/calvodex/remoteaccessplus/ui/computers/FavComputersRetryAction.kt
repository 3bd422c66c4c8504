/*
 * Invoking it calls retry on the fragment's favComputersAdapter, read at call time.
 */
package com.calvodex.remoteaccessplus.ui.computers

internal class FavComputersRetryAction(private val fragment: ComputersFragment) : () -> Unit {

    override operator fun invoke() = fragment.favComputersAdapter.retry()


}
