/*
 * Returns the hosting activity's default view model factory when invoked; the fragment must be
 * attached, since requireActivity throws otherwise.
 */
package com.calvodex.remoteaccessplus.ui.computers

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {

    override operator fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }

}
