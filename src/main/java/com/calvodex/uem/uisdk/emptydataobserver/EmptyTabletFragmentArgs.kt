/*
 * Carries one navigation argument, a string resource id for the empty-screen description, under
 * the key "descriptionFragment". It converts that argument to and from a Bundle or a
 * SavedStateHandle. Both readers fall back to R.string.rap_tablet_computer_empty_text when the key
 * is absent, so an empty Bundle yields the default text.
 */
package com.calvodex.uem.uisdk.emptydataobserver

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.calvodex.remoteaccessplus.R

data class EmptyTabletFragmentArgs(
    val descriptionFragment: Int = R.string.rap_tablet_computer_empty_text
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("descriptionFragment", this.descriptionFragment)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("descriptionFragment", this.descriptionFragment)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EmptyTabletFragmentArgs {
            // The class loader is set before reading, as Bundle needs for any unparcelling.
            bundle.classLoader = EmptyTabletFragmentArgs::class.java.classLoader
            val __descriptionFragment : Int = if (bundle.containsKey("descriptionFragment")) {
                bundle.getInt("descriptionFragment")
            } else {
                R.string.rap_tablet_computer_empty_text
            }
            return EmptyTabletFragmentArgs(__descriptionFragment)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EmptyTabletFragmentArgs {
            val __descriptionFragment : Int?
            if (savedStateHandle.contains("descriptionFragment")) {
                __descriptionFragment = savedStateHandle["descriptionFragment"]
                // A key that is present but maps to null is rejected rather than defaulted; only a
                // missing key falls back to the default.
                if (__descriptionFragment == null) {
                    throw IllegalArgumentException("Argument \"descriptionFragment\" of type reference does not support null values")
                }
            } else {
                __descriptionFragment = R.string.rap_tablet_computer_empty_text
            }
            return EmptyTabletFragmentArgs(__descriptionFragment)
        }
    }
}
