/*
 * Returns the hosting activity's view model store, scoping view models to the activity rather than
 * this fragment.
 */
package com.calvodex.remoteaccessplus.ui.computers

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {

    override operator fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }

}
