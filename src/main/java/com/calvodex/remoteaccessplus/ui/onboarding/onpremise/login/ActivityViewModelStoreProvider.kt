/*
 * Returns the hosting activity's ViewModelStore each time it is invoked; requireActivity throws if
 * the fragment is not attached.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.onpremise.login

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
