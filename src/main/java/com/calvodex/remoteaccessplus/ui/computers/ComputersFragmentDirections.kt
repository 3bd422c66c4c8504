/*
 * Packages navigation actions that leave the computers screen. Each companion factory wraps its
 * arguments in a private data class that implements NavDirections. That class pairs a fixed action
 * id with a Bundle, which is rebuilt every time arguments is read. Callers only see the
 * NavDirections interface, so the Bundle keys are kept in one place. Data-class equality makes two
 * directions with equal arguments compare equal.
 */
package com.calvodex.remoteaccessplus.ui.computers

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.calvodex.remoteaccessplus.R
import com.calvodex.remoteaccessplus.ui.computers.filters.ComputerFilters
import java.io.Serializable

/**
 * The private constructor keeps this class from being created, so it is used only through its
 * companion functions.
 */
class ComputersFragmentDirections private constructor() {
    private data class ActionNavigationComputersToComputerDetailFragment(val resourceId: String,
            val resourceName: String, val userId: String, val sessionData: String?, val somComputerData: String?) : NavDirections {
        override val actionId: Int = R.id.action_navigation_computers_to_computerDetailFragment

        /**
         * A new Bundle is built on each read. Its keys must match the argument names that the
         * detail destination reads.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("resourceId", this.resourceId)
            result.putString("resourceName", this.resourceName)
            result.putString("userId", this.userId)
            // sessionData and somComputerData are nullable, and a null value is still stored under
            // its key.
            result.putString("sessionData", this.sessionData)
            result.putString("somComputerData", this.somComputerData)
            return result
        }
    }

    private data class ActionNavigationComputersToCmdPromptConsoleFragment(val webSocketUrl: String,
            val resID: String, val resPlatform: String) : NavDirections {
        override val actionId: Int = R.id.action_navigation_computers_to_cmdPromptConsoleFragment

        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("webSocketUrl", this.webSocketUrl)
            result.putString("resID", this.resID)
            result.putString("resPlatform", this.resPlatform)
            return result
        }
    }

    private data class ActionNavigationComputersToFilterFragment(val computerFilter: ComputerFilters,
            val computerView: String) : NavDirections {
        override val actionId: Int = R.id.action_navigation_computers_to_filterFragment

        override val arguments: Bundle get() {
            val result = Bundle()
            when {
                // The check is made on the ComputerFilters class and not on the instance, so every
                // call takes the same branch. Parcelable is tested first, so a type that
                // implements both interfaces is stored as a Parcelable.
                Parcelable::class.java.isAssignableFrom(ComputerFilters::class.java) -> {
                    result.putParcelable("computerFilter", this.computerFilter as Parcelable)
                }
                Serializable::class.java.isAssignableFrom(ComputerFilters::class.java) -> {
                    result.putSerializable("computerFilter", this.computerFilter as
                            Serializable)
                }
                else -> throw UnsupportedOperationException(ComputerFilters::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // computerView is added after the filter, whichever branch stored the filter.
            result.putString("computerView", this.computerView)
            return result
        }
    }

    companion object {
        fun actionNavigationComputersToComputerDetailFragment(resourceId: String, resourceName: String, userId: String, sessionData: String?, somComputerData: String?): NavDirections = ActionNavigationComputersToComputerDetailFragment(resourceId, resourceName, userId, sessionData, somComputerData)

        fun actionNavigationComputersToCmdPromptConsoleFragment(webSocketUrl: String, resID: String, resPlatform: String): NavDirections = ActionNavigationComputersToCmdPromptConsoleFragment(webSocketUrl, resID, resPlatform)

        fun actionNavigationComputersToFilterFragment(computerFilter: ComputerFilters,
                computerView: String): NavDirections = ActionNavigationComputersToFilterFragment(computerFilter, computerView)
    }
}
